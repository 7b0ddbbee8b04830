/*
 * Renders a dismiss button's label as composable row content, drawing the text fixed at
 * construction centred in the shared body style.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.revamp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

@Suppress("TOP_LEVEL_ORDER")
private class IxdenexDialogDismissButton(
    private val dismissButtonLabel: String,
) : @Composable ((RowScope) -> Unit) {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // Grey from SelectMusicColors.dividerGrey sets this label apart from the white confirm
        // label.
        Text(
            text = dismissButtonLabel,
            style = SelectMusicTextStyles.bodyStyle,
            textAlign = TextAlign.Center,
            color = SelectMusicColors.dividerGrey,
        )
    }
}
