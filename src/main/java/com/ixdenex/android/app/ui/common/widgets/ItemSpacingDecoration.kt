/*
 * Derives each item's left and right insets from its column so that every gap between columns
 * totals spacing; positions are counted after the headers.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Even spacing between the items of a [columns]-column list (and on its outer edges when
 * [sideSpacing]); the first [headerCount] items get none.
 */
class ItemSpacingDecoration(
    private val columns: Int,
    private val spacing: Int,
    private val sideSpacing: Boolean,
    private val headerCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount
        if (position < 0) return
        val lp = view.layoutParams
        // Staggered grids place items in any column, so their span index is used.
        val column = if (lp is StaggeredGridLayoutManager.LayoutParams) lp.spanIndex else position % columns
        if (sideSpacing) {
            // Columns 3, spacing 30: left/right are 30/10, 20/20 and 10/30, so each gap and each
            // outer edge is 30.
            outRect.left = spacing - column * spacing / columns
            outRect.right = (column + 1) * spacing / columns
            if (position < columns) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // With the same numbers: 0/20, 10/10 and 20/0, so the outer edges get nothing.
            outRect.left = column * spacing / columns
            outRect.right = spacing - (column + 1) * spacing / columns
            if (position >= columns) outRect.top = spacing
        }
    }
}
