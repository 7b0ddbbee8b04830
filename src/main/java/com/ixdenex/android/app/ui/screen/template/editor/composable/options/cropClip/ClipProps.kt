/*
 * Groups the video, frame and canvas sizes with the current template clip into one value.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.ui.geometry.Size
import com.ixdenex.android.template.domain.data.TemplateClip

data class ClipProps(
    val videoSize: Size,
    val frameSize: Size,
    val currentClip: TemplateClip,
    val canvasSize: Size
) {
    /**
     * Labels the output Props rather than ClipProps.
     */
    override fun toString(): String =
        "Props(videoSize=$videoSize, frameSize=$frameSize, currentClip=$currentClip, canvasSize=$canvasSize)"
}
