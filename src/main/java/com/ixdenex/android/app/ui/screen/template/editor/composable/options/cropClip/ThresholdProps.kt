/*
 * Holds horizontal and vertical threshold values with a mask rectangle; toString prints it under
 * the Props label.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.ui.geometry.Rect

data class ThresholdProps(
    val thresholdX: Float,
    val thresholdY: Float,
    val maskBox: Rect
) {
    override fun toString(): String =
        "Props(thresholdX=$thresholdX, thresholdY=$thresholdY, maskBox=$maskBox)"
}
