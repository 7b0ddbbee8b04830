/*
 * Extension properties on (width, height) pairs for capping clip resolution to 270p or 540p by the
 * shorter side, checking that cap and reading the aspect ratio. Both capping properties delegate
 * to scaleDimension.
 */
package com.ixdenex.android.domain.entity.editor

object AtomicClipDimensionHelper {

    /**
     * Caps the shorter side at [target] and scales the longer side to keep the aspect ratio.
     */
    private fun scaleDimension(dimension: Pair<Int, Int>, target: Int): Pair<Int, Int> {
        val (width, height) = dimension
        // A zero height gives an infinite or NaN float rather than an exception.
        val ratio = width.toFloat() / height
        // Landscape (1920, 1080) with target 540 gives ratio 1.78 and (960, 540); square input
        // takes the portrait branch.
        return if (width > height) {
            val newHeight = height.coerceAtMost(target)
            val newWidth = ratio * newHeight
            newWidth.toInt() to newHeight
        } else {
            val newWidth = width.coerceAtMost(target)
            // Portrait (1080, 1920) gives ratio 0.5625, so a width of 540 yields 960. Sides
            // already under the target keep their size apart from truncation by toInt.
            val newHeight = newWidth / ratio
            newWidth to newHeight.toInt()
        }
    }

    val Pair<Int, Int>.coerceAtMost270p: Pair<Int, Int>
        get() = scaleDimension(this, 270)

    val Pair<Int, Int>.coerceAtMost540p: Pair<Int, Int>
        get() = scaleDimension(this, 540)

    val Pair<Int, Int>.is540p: Boolean
        get() {
            val (width, height) = this
            // True when the shorter side is at most 540, so (1920, 540) counts as 540p.
            return if (width > height) height <= 540 else width <= 540
        }

    val Pair<Int, Int>.aspectRatio: Float
        get() {
            val (width, height) = this
            return width.toFloat() / height
        }

}
