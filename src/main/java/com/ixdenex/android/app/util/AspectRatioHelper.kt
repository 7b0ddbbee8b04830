/*
 * Turns an aspect-ratio string into a preset pixel size or a standard ratio string, trying
 * landscape, then portrait, then falling back to square.
 */
package com.ixdenex.android.app.util

import com.ixdenex.android.app.domain.common.util.AspectRatio
import com.ixdenex.android.app.util.Dimension

class AspectRatioHelper {

    fun getDimensionFor(aspectRatio: String): Dimension = if (AspectRatio.LANDSCAPE.isMatch(aspectRatio)) {
        Dimension(960, 540)
    } else if (AspectRatio.PORTRAIT.isMatch(aspectRatio)) {
        Dimension(540, 960)
    } else {
        Dimension(400, 400)
    }

    fun getRatioString(aspectRatio: String) = if (AspectRatio.LANDSCAPE.isMatch(aspectRatio)) {
        AspectRatio.LANDSCAPE.ratioAsString
    } else if (AspectRatio.PORTRAIT.isMatch(aspectRatio)) {
        AspectRatio.PORTRAIT.ratioAsString
    } else {
        AspectRatio.SQUARE.ratioAsString
    }

    fun getDimensionFromRatio(aspectRatio: Float?): Dimension {
        val maxWidth = 540
        val dimension = if (aspectRatio == null) {
            Dimension(maxWidth, maxWidth * 16 / 9)
        } else {
            // Width stays 540 and height is derived from it, e.g. ratio 1.5 gives 540 by 360; a
            // null ratio gives 540 by 960.
            val height = (maxWidth / aspectRatio).toInt()
            val width = maxWidth
            Dimension(width, height)
        }
        return dimension
    }
}
