/*
 * Handles the end of a scrub by reading how far the list has scrolled and turning that into a
 * cursor time. It stores that time and asks the playback provider to refresh at it. The work runs
 * in a coroutine launched on scope, so invoke returns before any state changes.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger

internal class ScrubbedHandler(
    private val scope: CoroutineScope,
    private val lazyListState: LazyListState,
    private val editClipManager: EditClipUiStateManager,
    private val pxToTimeMultiplier: MutableState<Float>,
    private val currentCursorPositionMs: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        Logger.e("Scrubbed")
        scope.launch {
            // The first visible item's pixel offset is negated and converted with the current
            // multiplier.
            val finalCursorPositionByMs = lazyListState.scrollOffsetToDuration(
                -lazyListState.firstVisibleItemScrollOffset.toFloat(),
                pxToTimeMultiplier.value
            )
            currentCursorPositionMs.value = finalCursorPositionByMs.toMillis()

            // exactSeek is set so playback refreshes at this exact timestamp.
            editClipManager.playbackProvider.sendAction(
                EditClipAction.Refresh(
                    timestamp = finalCursorPositionByMs,
                    exactSeek = true
                )
            )
        }
    }
}
