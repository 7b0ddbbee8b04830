/*
 * Draws a black-tinted left arrow with no accessibility label;
 * ComposableSingletonsColorsDialogKt.backArrowIcon wraps Content as a reusable lambda.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.ixdenex.android.R

// Back arrow shown in the colors dialog.
internal object ColorsDialogBackIcon {

    @Composable
    fun Content() {
        // The Color.Black tint replaces the drawable's own colors, and the null contentDescription
        // leaves screen readers silent.
        Icon(
            painter = painterResource(R.drawable.ic_icon_control_arrow_left_black),
            contentDescription = null,
            tint = Color.Black
        )
    }
}
