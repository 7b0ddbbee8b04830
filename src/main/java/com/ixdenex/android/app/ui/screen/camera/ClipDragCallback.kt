/*
 * Drives drag-to-reorder along the start/end axis of a RecyclerView through ItemTouchHelper, with
 * swiping and long-press starts both turned off. onMove records where the drag began and forwards
 * each new target to the listener so the list can reorder live. onSelectedChanged reports the drag
 * start and, on idle, the whole move and the final position. The positions are reset only in
 * clearView, not in the idle branch.
 */
package com.ixdenex.android.app.ui.screen.camera

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

internal class ClipDragCallback(
    private val adapter: OnItemMoveListener?,
    private val onDrop: (Int, Int) -> Unit,
    private val onDrag: (Int) -> Unit,
    private val onDragEnd: (Int) -> Unit
) : ItemTouchHelper.Callback() {

    /**
     * Set only by the first onMove, so a drag that never crosses another item produces no onDrop.
     */
    private var isDragging: Boolean = false
    private var fromPosition: Int = -1
    private var toPosition: Int = -1
    private var dragPosition: Int = RecyclerView.NO_POSITION

    override fun isLongPressDragEnabled(): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                // Falls back to NO_POSITION when the selected holder is null.
                dragPosition = viewHolder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION
                onDrag(dragPosition)
            }
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                if (isDragging && fromPosition >= 0 && toPosition >= 0) {
                    onDrop(fromPosition, toPosition)
                }
                isDragging = false
                // Example: an item at 2 is picked up and dropped without moving, so toPosition is
                // -1 and 2 is reported.
                onDragEnd(if (toPosition >= 0) toPosition else dragPosition)
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        fromPosition = -1
        toPosition = -1
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Drag flags only; a swipe value of 0 means onSwiped is never triggered.
        return makeMovementFlags(ItemTouchHelper.START or ItemTouchHelper.END, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The start position is captured once, so onDrop gets the overall move even after many
        // steps.
        if (!isDragging) {
            isDragging = true
            fromPosition = viewHolder.bindingAdapterPosition
        }
        // Example: dragging 2 past 3 and then 4 sends onItemMoved(2,3) and then (3,4), while
        // onDrop later gets (2,4).
        if (toPosition != target.bindingAdapterPosition) {
            toPosition = target.bindingAdapterPosition
            adapter?.onItemMoved(viewHolder.bindingAdapterPosition, toPosition)
        }

        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Do nothing
    }
}
