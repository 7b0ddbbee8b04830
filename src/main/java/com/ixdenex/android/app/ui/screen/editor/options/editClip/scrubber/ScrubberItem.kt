/*
 * Defines the two kinds of scrubber entries: Data wraps one TimelineFrame with its clip position,
 * and Padding holds a caller-given id. Both carry a width and a DurationRange.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import ranges.DurationRange

sealed interface ScrubberItem {

    val id: String
    val maxWidth: Float
    val durationRange: DurationRange

    data class Data(
        override val maxWidth: Float,
        override val durationRange: DurationRange = DurationRange(0, 0),
        val data: TimelineFrame,
        val indexInBundle: Int
    ) : ScrubberItem {
        override val id: String
            get() {
                // Two frames that share an id and a startTime get equal ids.
                return "${data.id}::${data.startTime}"
            }
    }

    data class Padding(
        override val id: String,
        override val maxWidth: Float,
        override val durationRange: DurationRange
    ) : ScrubberItem
}
