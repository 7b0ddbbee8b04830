/*
 * Draws a crop overlay: a half-transparent black layer dims everything outside a centred maskSize
 * rectangle, and a second canvas of exactly maskSize draws the white outline, thirds grid and
 * thick corner brackets over the clear hole. The two layers line up only because both are centred
 * in the same BoxWithConstraints. The CropMask object holds an inset value and the prop classes
 * that go with this overlay.
 */
package com.ixdenex.android.app.ui.screen.template.editor.composable.options.cropClip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.ixdenex.android.template.domain.data.CropProps

/**
 * Each corner bracket arm runs this far along its edge from the corner.
 */
private val CornerLength = 36.dp
private val OutlineStroke = 2.dp
private val GridStroke = 1.dp
private val CornerStroke = 6.dp
/**
 * Pushes the corner brackets outward past the mask edges, so the thick strokes sit mostly outside
 * the outline instead of covering the image.
 */
private val CornerOffset = 2.dp

@Composable
fun CropMask(modifier: Modifier = Modifier, maskSize: DpSize) {
    val density = LocalDensity.current
    // One grid cell, a third of the mask in pixels, recomputed only when maskSize changes; a 300
    // by 240 px mask gives 100 by 80 px cells.
    val gridSize = remember(maskSize) {
        with(density) {
            Size(
                maskSize.width.toPx() / 3f,
                maskSize.height.toPx() / 3f
            )
        }
    }

    // Centre alignment puts the maskSize canvas in the middle of the box, matching the hole the
    // dim paths leave at half the leftover width and height.
    BoxWithConstraints(
        modifier = modifier.fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // Dim the area around the mask, drawn as two halves
        Canvas(modifier = Modifier.fillMaxSize()) {
            // The first half covers the full-width band above the mask plus the band to its right
            // down to the bottom. With a 1000 by 1600 px canvas and an 800 by 600 px mask, the
            // margins are 100 and 500, so this fills y below 500, and x beyond 900 below that.
            drawPath(
                color = Color.Black.copy(alpha = 0.5f),
                path = Path().also { path ->
                    path.apply {
                        moveTo(0f, 0f)
                        lineTo(size.width, 0f)
                        lineTo(size.width, size.height)
                        lineTo(size.width - (size.width - maskSize.toSize().width) * 0.5f, size.height)
                        lineTo(size.width - (size.width - maskSize.toSize().width) * 0.5f, (size.height - maskSize.toSize().height) * 0.5f)
                        lineTo(0f, (size.height - maskSize.toSize().height) * 0.5f)
                        lineTo(0f, 0f)
                    }
                }
            )

            // The second half covers the band left of the mask from its top edge down, and the
            // band below the mask between its side edges. In the same example that is x below 100
            // from y 500, and y beyond 1100 for x from 100 to 900, so the halves meet and leave
            // only the mask clear.
            drawPath(
                color = Color.Black.copy(alpha = 0.5f),
                path = Path().also {
                    it.apply {
                        moveTo(0f, (size.height - maskSize.toSize().height) * 0.5f)
                        lineTo(0f, size.height)
                        lineTo(size.width, size.height)
                        lineTo(size.width - (size.width - maskSize.toSize().width) * 0.5f, size.height)
                        lineTo(size.width - (size.width - maskSize.toSize().width) * 0.5f, size.height - (size.height - maskSize.toSize().height) * 0.5f)
                        lineTo((size.width - maskSize.toSize().width) * 0.5f, size.height - (size.height - maskSize.toSize().height) * 0.5f)
                        lineTo((size.width - maskSize.toSize().width) * 0.5f, (size.height - maskSize.toSize().height) * 0.5f)
                        lineTo(0f, (size.height - maskSize.toSize().height) * 0.5f)
                    }
                }
            )
        }
        Canvas(
            modifier = Modifier.size(maskSize),
            onDraw = {
                // Draw guideline grid
                drawPath(
                    color = Color.Companion.White,
                    style = Stroke(width = OutlineStroke.toPx()),
                    path = Path().also { path ->
                        path.apply {
                            moveTo(0f, 0f)
                            lineTo(size.width, 0f)
                            lineTo(size.width, size.height)
                            lineTo(0f, size.height)
                            lineTo(0f, 0f)
                        }
                    }
                )
                drawPath(
                    color = Color.Companion.White,
                    style = Stroke(width = GridStroke.toPx()),
                    path = Path().also { path ->
                        path.apply {
                            // Lines at one and two cell sizes split the mask into a three by three
                            // grid, and moveTo keeps each line separate.
                            moveTo(gridSize.width, 0f)
                            lineTo(gridSize.width, size.height)
                            moveTo(gridSize.width * 2, 0f)
                            lineTo(gridSize.width * 2, size.height)

                            moveTo(0f, gridSize.height)
                            lineTo(size.width, gridSize.height)
                            moveTo(0f, gridSize.height * 2)
                            lineTo(size.width, gridSize.height * 2)
                        }
                    }
                )

                // Draw thick corner markers
                drawPath(
                    color = Color.Companion.White,
                    style = Stroke(width = CornerStroke.toPx()),
                    path = Path().also { path ->
                        path.apply {
                            // Each corner is an L drawn CornerOffset outside the mask; the
                            // top-left L is split, with its top arm starting here and its left arm
                            // ending the path.
                            moveTo(-CornerOffset.toPx() * 2, -CornerOffset.toPx())
                            lineTo(CornerLength.toPx(), -CornerOffset.toPx())

                            moveTo(size.width - CornerLength.toPx(), -CornerOffset.toPx())
                            lineTo(size.width + CornerOffset.toPx(), -CornerOffset.toPx())
                            lineTo(size.width + CornerOffset.toPx(), CornerLength.toPx())

                            moveTo(size.width + CornerOffset.toPx(), size.height - CornerLength.toPx())
                            lineTo(size.width + CornerOffset.toPx(), size.height + CornerOffset.toPx())
                            lineTo(size.width - CornerLength.toPx(), size.height + CornerOffset.toPx())

                            moveTo(CornerLength.toPx(), size.height + CornerOffset.toPx())
                            lineTo(-CornerOffset.toPx(), size.height + CornerOffset.toPx())
                            lineTo(-CornerOffset.toPx(), size.height - CornerLength.toPx())

                            moveTo(-CornerOffset.toPx(), CornerLength.toPx())
                            // The last arm overshoots upward by half the stroke width, so it
                            // reaches the outer edge of the top arm's stroke and the corner looks
                            // filled.
                            lineTo(-CornerOffset.toPx(), -CornerOffset.toPx() - CornerStroke.toPx() / 2)
                        }
                    }
                )
            }
        )
    }
}

object CropMask {
    val maskInset = 20.dp

    /**
     * Carries the source video size, mask size in dp, an aspect ratio and the canvas size.
     */
    data class Props(
        val videoSize: Size,
        val maskSize: DpSize,
        val aspectRatio: Float,
        val canvasSize: Size
    )

    /**
     * Pairs crop settings with a start time in milliseconds.
     */
    data class EditProps(
        val cropProps: CropProps,
        val startTimeMs: Long
    )
}
