/*
 * Fixed Dp sizes for frames, drag handles and horizontal padding, shared as one singleton object.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.ui.unit.dp

object FrameDimens {
    val frameHeight = 51.dp
    val handleHeight = 30.dp
    val handleWidth = 28.dp
    val frameWidth = 36.dp
    val horizontalPadding = 16.dp
}
