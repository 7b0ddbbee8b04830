/*
 * Builds the filled frame around a full-height rounded box of width boxWidthPx starting at
 * offsetX, inside a size-sized area whose outer corners are also rounded by cornerRadiusPx. The
 * result is two regions: everything left of the box and everything right of it, each including the
 * small patches outside the box's rounded corners. Arc angles run clockwise from the right (90 is
 * down, 270 or -90 is up), and a negative sweep turns counter-clockwise. For example, with a
 * 300x60 size, r 8, offsetX 100 and width 80, x 100 to 180 stays empty except at the box corners.
 */
package com.ixdenex.android.app.util

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path

fun Path.generateThumbnailBox(
    offsetX: Float,
    cornerRadiusPx: Float,
    size: Size,
    boxWidthPx: Float
): Path {
    // reset drops earlier contours, so a reused Path is rebuilt rather than accumulating shapes.
    reset()
    moveTo(offsetX, 0f)
    // Draws a line to the arc start (offsetX+r, 0) and curves to (offsetX, r). When this contour
    // is filled, it closes as the patch outside the box's top-left corner.
    arcTo(
        rect = Rect(
            offsetX,
            0f,
            offsetX + 2 * cornerRadiusPx,
            0f + 2 * cornerRadiusPx
        ),
        startAngleDegrees = 270f,
        sweepAngleDegrees = -90f,
        forceMoveTo = false
    )

    // Starts the left region. It runs down the box's left edge, around its bottom-left corner,
    // left along the bottom, and up around the two outer left corners back to (offsetX, 0).
    moveTo(offsetX, 0f + cornerRadiusPx)
    lineTo(offsetX, size.height - cornerRadiusPx)
    arcTo(
        rect = Rect(
            offsetX,
            size.height - 2 * cornerRadiusPx,
            offsetX + 2 * cornerRadiusPx,
            size.height
        ),
        startAngleDegrees = 180f,
        sweepAngleDegrees = -90f,
        forceMoveTo = false
    )

    lineTo(0f + cornerRadiusPx, size.height)
    arcTo(
        rect = Rect(
            0f,
            size.height - 2 * cornerRadiusPx,
            0f + 2 * cornerRadiusPx,
            size.height
        ),
        startAngleDegrees = 90f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false
    )

    lineTo(0f, 0f + cornerRadiusPx)
    arcTo(
        rect = Rect(
            0f,
            0f,
            0f + 2 * cornerRadiusPx,
            0f + 2 * cornerRadiusPx
        ),
        startAngleDegrees = 180f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false
    )
    lineTo(offsetX, 0f)

    // Starts the right region at the box's top-right corner. It then traces the right edge, the
    // bottom-right corner, the outer right corners, and back along the top.
    moveTo(
        x = offsetX + boxWidthPx - 2 * cornerRadiusPx,
        y = 0f
    )
    arcTo(
        rect = Rect(
            offsetX + boxWidthPx - 2 * cornerRadiusPx,
            0f,
            offsetX + boxWidthPx,
            0f + 2 * cornerRadiusPx
        ),
        startAngleDegrees = -90f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false
    )

    lineTo(
        x = offsetX + boxWidthPx,
        y = size.height - cornerRadiusPx
    )
    arcTo(
        rect = Rect(
            offsetX + boxWidthPx - 2 * cornerRadiusPx,
            size.height - 2 * cornerRadiusPx,
            offsetX + boxWidthPx,
            size.height
        ),
        startAngleDegrees = 0f,
        sweepAngleDegrees = 90f,
        forceMoveTo = false
    )

    lineTo(
        x = size.width - cornerRadiusPx,
        y = size.height
    )
    arcTo(
        rect = Rect(
            size.width - 2 * cornerRadiusPx,
            size.height - 2 * cornerRadiusPx,
            size.width,
            size.height
        ),
        startAngleDegrees = 90f,
        sweepAngleDegrees = -90f,
        forceMoveTo = false
    )

    lineTo(
        x = size.width,
        y = cornerRadiusPx
    )
    arcTo(
        rect = Rect(
            size.width - 2 * cornerRadiusPx,
            0f,
            size.width,
            0f + 2 * cornerRadiusPx
        ),
        startAngleDegrees = 0f,
        sweepAngleDegrees = -90f,
        forceMoveTo = false
    )

    // Ends just left of the top-right arc start, so the fill closes this contour along the top
    // edge.
    lineTo(offsetX + boxWidthPx - cornerRadiusPx, 0f)
    return this
}
