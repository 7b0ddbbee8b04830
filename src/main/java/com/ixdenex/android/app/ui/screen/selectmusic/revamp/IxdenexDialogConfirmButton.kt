/*
 * Renders a confirm button's label as composable row content, drawing the constructor-supplied
 * text centred in the shared body style.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

@Suppress("TOP_LEVEL_ORDER")
private class IxdenexDialogConfirmButton(
    private val confirmButtonLabel: String,
) : @Composable ((RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // White is hard-coded here, while the dismiss label takes its colour from
        // SelectMusicColors.
        Text(
            text = confirmButtonLabel,
            style = SelectMusicTextStyles.bodyStyle,
            textAlign = TextAlign.Center,
            color = Color.White,
        )
    }
}
