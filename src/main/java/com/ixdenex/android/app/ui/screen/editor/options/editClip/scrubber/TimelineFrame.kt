/*
 * Models one drawn timeline frame, from either an image or a video, and gives it a cache key for
 * its thumbnail. Image frames are keyed by id alone, so frames of one image share a key. Video
 * frames add their start time, floored to a quarter of timePerFrame, so nearby start times share a
 * key.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

/**
 * A data model used by the clip options timeline.
 */
sealed interface TimelineFrame {
    val id: String
    val scaledFrame: Float
    val sourceUrl: String
    val frameOrder: Int
    val startTime: Long
    val endTime: Long
    val timePerFrame: Long

    val cacheKey: String
    val isFirstFrame: Boolean
        get() = frameOrder == 0

    data class Image(
        override val id: String,
        override val frameOrder: Int,
        override val startTime: Long,
        override val endTime: Long,
        override val timePerFrame: Long,
        override val sourceUrl: String,
        override val scaledFrame: Float,
    ) : TimelineFrame {
        override val cacheKey: String
            get() = id
    }

    data class Video(
        override val id: String,
        override val frameOrder: Int,
        override val startTime: Long,
        override val endTime: Long,
        override val timePerFrame: Long,
        override val sourceUrl: String,
        override val scaledFrame: Float,
    ) : TimelineFrame {
        override val cacheKey: String
            get() = id + floorToUnit(startTime, timePerFrame)

        // Floors the value down to a multiple of timePerFrame / framesPerUnit.
        private fun floorToUnit(dividend: Long, timePerFrame: Long, framesPerUnit: Int = 4): Long {
            // For example, timePerFrame 1000 gives a unit of 250, so startTime 740 floors to 500.
            // timePerFrame must be at least 4 so the unit is nonzero.
            val unit = timePerFrame / framesPerUnit
            return dividend.floorDiv(unit) * unit
        }
    }
}
