/*
 * Starts a drag of the right handle by setting the shared drag type to Right and halting any
 * scroll of the timeline list.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RightHandleDragStartListener(
    private val dragHandleState: DragStateHolder,
    private val scope: CoroutineScope,
    private val lazyListState: LazyListState,
) : () -> Unit {

    fun onRightHandleDragStart() {
        dragHandleState.toggleDragType(DragType.Right)
        scope.launch {
            // stopScroll suspends, hence the launch; with PreventUserInput it cancels even a
            // scroll driven by the user.
            lazyListState.stopScroll(MutatePriority.PreventUserInput)
        }
    }

    override fun invoke() {
        onRightHandleDragStart()
    }

}
