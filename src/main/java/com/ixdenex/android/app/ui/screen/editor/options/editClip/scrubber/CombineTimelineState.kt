package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

/**
 * Combines the frames bundle, the clip index and the dragging flag into the timeline state.
 * The dragging clip index is -1 when no clip is being dragged.
 */
suspend fun combineTimelineState(
    bundle: ClipsTimelineFramesBundle,
    index: Int,
    isDragging: Boolean,
) =
    TimelineState(
        bundle = bundle,
        highlightedIndex = if (isDragging) index else -1,
    )
