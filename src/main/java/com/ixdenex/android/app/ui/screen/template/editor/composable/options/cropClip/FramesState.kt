/*
 * Module-internal value pairing the frame list with fragment width, a first-visible item pair and
 * padding; toString prints it as Props.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.ui.unit.Dp

internal data class FramesState(
    val frames: List<ClipFramesData>,
    val fragmentWidth: Float,
    val firstVisibleItem: Pair<Int, Int>,
    val horizontalPadding: Dp
) {
    override fun toString(): String =
        "Props(frames=$frames, fragmentWidth=$fragmentWidth, firstVisibleItem=$firstVisibleItem, horizontalPadding=$horizontalPadding)"
}
