/*
 * Handles drags of the start trim handle. The Dp delta becomes pixels, then a duration via the
 * list's scroll offset, which TrimDurationCalculator.adjustStart combines with the current end and
 * the clip's maximum duration. The result is stored as the new start time. A coroutine then sends
 * a Refresh action at that time to the playback provider and reports the start and cursor
 * positions to the drag state holder.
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

internal class StartHandleDragListener(
    private val density: Density,
    private val lazyListState: LazyListState,
    private val trimmingClipState: State<TrimmingUiState>,
    private val scope: CoroutineScope,
    private val pxToTimeMultiplier: MutableState<Float>,
    private val endTimeInMs: MutableState<Long>,
    private val startTimeInMs: MutableState<Long>,
    private val editClipManager: EditClipUiStateManager,
    private val dragHandleState: DragStateHolder,
    private val currentCursorPositionMs: MutableState<Long>,
) : (Dp) -> Unit {
    fun onStartHandleDrag(delta: Dp) {
        val durationPx = with(density) { delta.toPx() }
        val durationOffset = lazyListState.scrollOffsetToDuration(durationPx, pxToTimeMultiplier.value)
        // The end time is held fixed here; only the start moves.
        val updatedStartTime = TrimDurationCalculator.adjustStart(
            start = durationOffset,
            end = Duration.ofMillis(endTimeInMs.value),
            maxDuration = trimmingClipState.value.maxDuration
        )
        // Written before the launch so the coroutine reads the adjusted start rather than the
        // previous one.
        startTimeInMs.value = updatedStartTime.toMillis()
        scope.launch {
            editClipManager.playbackProvider.sendAction(
                EditClipAction.Refresh(
                    Duration.ofMillis(startTimeInMs.value)
                )
            )
            dragHandleState.onCursorMoved(
                startTimeInMs.value,
                currentCursorPositionMs.value
            )
        }
    }

    override fun invoke(p1: Dp) {
        onStartHandleDrag(p1)
    }
}
