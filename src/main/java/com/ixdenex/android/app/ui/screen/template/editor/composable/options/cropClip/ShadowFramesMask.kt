/*
 * Draws a mask path built by generateThumbnailBox over the whole Canvas size, placed by a
 * horizontal offset and box width.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import com.ixdenex.android.app.util.generateThumbnailBox

/**
 * offsetX is called inside the draw block, so its value is read each time the Canvas draws rather
 * than when the composable is composed.
 */
@Composable
fun ShadowFramesMask(
    modifier: Modifier = Modifier,
    cornerRadiusPx: Float,
    offsetX: () -> Float,
    boxWidthPx: Float
) {
    // The size handed to the path is this Canvas's own size, set by the modifier.
    Canvas(
        modifier = modifier
    ) {
        // Fills the thumbnail box at the current horizontal offset with translucent white
        drawPath(
            Path().generateThumbnailBox(
                offsetX = offsetX(),
                cornerRadiusPx = cornerRadiusPx,
                size = size,
                boxWidthPx = boxWidthPx
            ), SolidColor(Color(0xA6FFFFFF))
        )
    }
}
