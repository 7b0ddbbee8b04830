package com.ixdenex.android.app.ui.screen.editor

import ranges.DurationRange

object ClipDurationRatios {

    /**
     * Divides each clip's duration by the duration of the first clip, dropping NaN and zero ratios.
     * Returns an empty list when the reference duration is zero or an IllegalArgumentException is thrown.
     */
    fun normalizeClipDurations(clipDurationRangeList: List<DurationRange>): List<Float> {
        // The first clip is the reference. For durations 2000, 1000 and 0 the result is [1.0,
        // 0.5].
        val totalDurationMs = (clipDurationRangeList.firstOrNull()?.duration ?: 0f)
        if (totalDurationMs == 0f) return emptyList()

        return try {
            // Dropped entries shorten the list, so output indices need not match input clips.
            clipDurationRangeList.mapNotNull { range ->
                val durationMs = range.duration
                val ratio = durationMs / totalDurationMs
                ratio.takeIf { !it.isNaN() && it != 0f }
            }
        } catch (e: IllegalArgumentException) {
            emptyList()
        }
    }
}
