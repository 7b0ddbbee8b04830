/*
 * Pairs a ClipsTimelineFramesBundle with a highlighted index, both with defaults.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

data class TimelineState(
    val bundle: ClipsTimelineFramesBundle = ClipsTimelineFramesBundle(),
    val highlightedIndex: Int = 0
)
