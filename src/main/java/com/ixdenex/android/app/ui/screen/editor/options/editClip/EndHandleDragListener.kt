/*
 * Handles drags of the end trim handle. The drag delta is turned into a duration through the
 * list's scroll offset, checked against the clip, and passed with the current start to
 * TrimDurationCalculator.adjustEnd. The result becomes the new end time. A coroutine then sends a
 * Refresh action to the playback provider and reports the end and cursor positions to the drag
 * state holder.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipAction
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.TrimmingUiState
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EndHandleDragListener(
    private val density: Density,
    private val lazyListState: LazyListState,
    private val trimmingClipState: State<TrimmingUiState>,
    private val scope: CoroutineScope,
    private val pxToTimeMultiplier: MutableState<Float>,
    private val startTimeInMs: MutableState<Long>,
    private val endTimeInMs: MutableState<Long>,
    private val editClipManager: EditClipUiStateManager,
    private val dragHandleState: DragStateHolder,
    private val currentCursorPositionMs: MutableState<Long>,
) : (Dp) -> Unit {
    fun onEndHandleDrag(delta: Dp) {
        val deltaPxDuration = with(density) { delta.toPx() }
        val durationOffset = lazyListState.scrollOffsetToDuration(deltaPxDuration, pxToTimeMultiplier.value)
        val clip = trimmingClipState.value.clip
        // If there is no clip, or the duration fails the check, the drag is dropped and no state
        // changes.
        if (clip == null || !isValidTrimDuration(clip, durationOffset)) return
        val updatedEndTime = TrimDurationCalculator.adjustEnd(
            start = Duration.ofMillis(startTimeInMs.value),
            end = durationOffset,
            maxDuration = trimmingClipState.value.maxDuration
        )
        endTimeInMs.value = updatedEndTime.toMillis()
        // Launched after endTimeInMs is written, so both the Refresh action and onCursorMoved read
        // the updated end time.
        scope.launch {
            editClipManager.playbackProvider.sendAction(
                EditClipAction.Refresh(
                    Duration.ofMillis(endTimeInMs.value)
                )
            )
            dragHandleState.onCursorMoved(
                endTimeInMs.value,
                currentCursorPositionMs.value
            )
        }
    }

    override fun invoke(p1: Dp) {
        onEndHandleDrag(p1)
    }

}
