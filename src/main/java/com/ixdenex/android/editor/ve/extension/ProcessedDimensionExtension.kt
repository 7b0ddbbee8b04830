/*
 * Converts a ProcessedDimension into a Dimension as shown on screen, accounting for rotation.
 */
package com.ixdenex.android.editor.ve.extension

import media.ProcessedDimension
import com.ixdenex.android.app.util.Dimension

fun ProcessedDimension.processedDimension(): Dimension {
    return when (rotation) {
        // Quarter turns swap the sides, so 1920x1080 at rotation 90 gives Dimension(1080, 1920).
        90, 270 -> Dimension(height, width)
        else -> Dimension(width, height)
    }
}
