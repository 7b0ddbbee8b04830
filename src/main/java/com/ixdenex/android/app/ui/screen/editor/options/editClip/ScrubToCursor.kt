/*
 * Converts the list's current scroll offset into a time, stores that time as the cursor position
 * and asks playback to refresh at it.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager

suspend fun scrubToCursor(
    lazyListState: LazyListState,
    editClipManager: EditClipUiStateManager,
    pxToTimeMultiplier: MutableState<Float>,
    currentCursorPositionMs: MutableState<Long>,
) {
    val scrollOffset = lazyListState.firstVisibleItemScrollOffset.toFloat()
    // Only the first visible item's pixel offset is passed, negated, together with the current
    // pixels-to-time multiplier.
    val duration = lazyListState.scrollOffsetToDuration(
        -scrollOffset,
        pxToTimeMultiplier.value,
    )

    currentCursorPositionMs.value = duration.toMillis()
    editClipManager.playbackProvider.sendAction(
        com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipAction.Refresh(duration)
    )
}
