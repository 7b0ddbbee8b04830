/*
 * Finishes a trim-handle drag. It halts list scrolling, settles the start and end times, sends a
 * Trimming event to the manager and resets the drag type to None. If the dragged handle ends
 * within 8 dp of the midpoint, TrimTimeCalculator.adjustRange recomputes the range using the
 * cursor position. Otherwise the range is kept and the cursor moves to that handle's edge. All of
 * this runs in one coroutine on scope, and cursor moves are launched on uiScope.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.editor.domainEditor.editClip.Trimming
import java.time.Duration
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TrimDragEndHandler(
    private val scope: CoroutineScope,
    private val startTimeInMs: MutableState<Long>,
    private val endTimeInMs: MutableState<Long>,
    private val lazyListState: LazyListState,
    private val uiScope: CoroutineScope,
    private val editClipManager: EditClipUiStateManager,
    private val dragHandleState: DragStateHolder,
    private val midPointDpOffset: MutableState<DpOffset>,
    private val currentCursorPositionMs: MutableState<Long>
) : (DragType, Dp, Dp) -> Unit {
    /**
     * leftHandle and rightHandle are handle positions in Dp, compared against the midpoint's x.
     */
    override fun invoke(previousDragType: DragType, leftHandle: Dp, rightHandle: Dp) {

        // These are captured before launching, so an unadjusted trim uses the times as they were
        // when invoke ran.
        var startTime = Duration.ofMillis(startTimeInMs.value)
        var endTime = Duration.ofMillis(endTimeInMs.value)
        scope.launch {
            // Cancels any scroll in progress before the times are settled.
            lazyListState.stopScroll(MutatePriority.PreventUserInput)

            when (previousDragType) {

                DragType.Left -> {
                    // For example, a handle at 160 dp with the midpoint at 155 dp gives a gap of
                    // 5, which is within 8, so the range is adjusted. At 170 dp the gap is 15, so
                    // the else branch runs.
                    if (abs(leftHandle.value - midPointDpOffset.value.x.value) <= 8.dp.value) {
                        val (adjustedStartMs, adjustedEndMs) = TrimTimeCalculator.adjustRange(
                            previousDragType,
                            startTimeInMs.value,
                            endTimeInMs.value,
                            currentCursorPositionMs.value
                        )

                        // Writes both states, then refreshes the local copies so the Trimming
                        // event carries the adjusted range.
                        startTimeInMs.value = adjustedStartMs
                        endTimeInMs.value = adjustedEndMs

                        startTime = Duration.ofMillis(startTimeInMs.value)
                        endTime = Duration.ofMillis(endTimeInMs.value)
                    } else {
                        // This is launched separately on uiScope, so it may run after the Trimming
                        // event below.
                        uiScope.launch {
                            currentCursorPositionMs.value = startTime.toMillis()
                        }
                    }
                }
                DragType.Right -> {
                    // Uses the same 8 dp tolerance as the left handle.
                    if (abs(rightHandle.value - midPointDpOffset.value.x.value) <= 8.dp.value) {
                        val (adjustedStartMs, adjustedEndMs) = TrimTimeCalculator.adjustRange(
                            previousDragType,
                            startTimeInMs.value,
                            endTimeInMs.value,
                            currentCursorPositionMs.value
                        )

                        startTimeInMs.value = adjustedStartMs
                        endTimeInMs.value = adjustedEndMs

                        startTime = Duration.ofMillis(startTimeInMs.value)
                        endTime = Duration.ofMillis(endTimeInMs.value)
                    } else {
                        // Moves the cursor onto the captured end time.
                        uiScope.launch {
                            currentCursorPositionMs.value = endTime.toMillis()
                        }
                    }
                }
                else -> {}
            }

            // Sent for every drag type; types with no branch above send the unchanged captured
            // times.
            editClipManager.trigger(Trimming(startTime, endTime))
            // The drag type is cleared only after the event is sent, within the same coroutine.
            dragHandleState.toggleDragType(DragType.None)
        }
    }
}
