package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

/**
 * Represents the data model for the frames of the timeline's clips.
 *
 * @param content The frames per clip; the first dimension is the clip index.
 * @param frameCount Represents the number of drawn frames for each clip of media.
 * @param totalDuration The total duration of the video timeline.
 * @param totalDurationUpToIndex The total duration up to the given index (not including).
 * @param totalDurationIncludingIndex The total duration up to the given index including its own duration
 */
data class ClipsTimelineFramesBundle(
    val content: List<List<TimelineFrame>> = emptyList(),
    val totalDuration: Long = 0L,
    val totalDurationUpToIndex: List<Long> = emptyList(),
    val totalDurationIncludingIndex: List<Long> = emptyList(),
    val frameCount: List<Float> = emptyList(),
)
