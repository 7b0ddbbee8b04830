/*
 * Defines the closed set of actions the timeline can issue. Actions with no arguments are
 * singleton objects, and the rest are data classes that carry flags, clip indices or a seek
 * position.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

sealed interface TimelineAction {
    object IdleAction: TimelineAction

    object ResetAction: TimelineAction

    data class UpdateScrollingState(
        val isScrolling: Boolean
    ) : TimelineAction

    /**
     * triggerSeekPreview reads syncDuration as milliseconds and passes syncTimeline on as the
     * seek's fromUser flag.
     */
    data class SeekPreview(
        val syncDuration: Long,
        val pausePreviewFirst: Boolean = false,
        val syncTimeline: Boolean = false,
    ) : TimelineAction

    data class DragClip(
        val from: Int, val to: Int
    ) : TimelineAction

    data class UpdateDraggingState(
        val isDragging: Boolean
    ) : TimelineAction

    data class SeekToClip(
        val clipIndex: Int,
        val playAfterSeek: Boolean,
    ) : TimelineAction

    data class SeekPreviewToStartOfClip(
        val syncPreview: Boolean = false,
        val pausePreviewFirst: Boolean = false
    ) : TimelineAction
}
