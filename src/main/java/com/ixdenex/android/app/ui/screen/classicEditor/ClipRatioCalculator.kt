package com.ixdenex.android.app.ui.screen.classicEditor

/**
 * Where each clip ends along the classic editor's segmented progress bar, as a fraction of the whole.
 */
object ClipRatioCalculator {
    fun calculateRatios(ranges: List<IntRange>): List<Float> {
        val total = ranges.lastOrNull()?.last?.takeIf { it > 0 } ?: return ranges.map { 0f }
        return ranges.map { it.last.toFloat() / total }
    }
}
