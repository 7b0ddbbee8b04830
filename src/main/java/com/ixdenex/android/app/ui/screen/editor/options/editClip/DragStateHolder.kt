/*
 * Tracks which trim handle direction is active and fires the haptic callback each time the
 * cursor's direction flips that state. The stored value is always the reverse of what callers
 * pass, both at construction and in toggleDragType.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import androidx.compose.runtime.mutableStateOf

class DragStateHolder(
    initial: DragType,
    private val triggerHaptic: () -> Unit
) {
    /**
     * Starts reversed: an initial Left is stored as Right, while None stays None.
     */
    private val dragTypeState = mutableStateOf(reverseDragType(initial))
    private fun getDragType() = dragTypeState.value
    private fun setDragType(type: DragType) {
        dragTypeState.value = type
    }

    private fun reverseDragType(dragType: DragType): DragType = when (dragType) {
        DragType.Left -> DragType.Right
        DragType.Right -> DragType.Left
        DragType.None -> DragType.None
    }

    /**
     * Switches only between Left and Right. If the cursor does not move, or the state is None,
     * nothing changes and no haptic fires.
     */
    private fun updateDragDirection(
        oldDrag: Long,
        newDrag: Long
    ) {
        // Moving right
        if (oldDrag < newDrag && getDragType() == DragType.Left) {
            setDragType(DragType.Right)
            triggerHaptic()
        }

        // Moving left
        if (oldDrag > newDrag && getDragType() == DragType.Right) {
            setDragType(DragType.Left)
            triggerHaptic()
        }
    }



    fun onCursorMoved(oldCursor: Long, newCursor: Long) {
        updateDragDirection(oldCursor, newCursor)
    }
    /**
     * Stores the opposite of the argument, so toggleDragType(Left) leaves Right.
     */
    fun toggleDragType(dragType: DragType) {
        setDragType(reverseDragType(dragType))
    }
}
