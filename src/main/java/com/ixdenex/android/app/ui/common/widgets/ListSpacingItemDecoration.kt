/*
 * Adds a fixed gap between the items of a linear list along the given orientation. When
 * includeEdge is set, it also adds the same gap on both cross-axis sides. Any orientation value
 * other than HORIZONTAL or VERTICAL leaves the offsets unchanged.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ListSpacingItemDecoration(
    private val space: Int,
    private val orientation: Int,
    private val includeEdge: Boolean = false
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (orientation) {
            LinearLayoutManager.HORIZONTAL -> {
                outRect.right = space
                outRect.left = 0
                if (includeEdge) {
                    outRect.bottom = space
                    outRect.top = space
                } else {
                    outRect.bottom = 0
                    outRect.top = 0
                }
                val layoutManager = parent.layoutManager
                // The last item is found through the layout manager's view at position itemCount -
                // 1. Only a view that matches it loses the trailing right gap, so no gap follows
                // the final item.
                val lastItem = layoutManager?.findViewByPosition(layoutManager.itemCount - 1)
                if (view == lastItem) {
                    outRect.right = 0
                }
            }
            LinearLayoutManager.VERTICAL -> {
                outRect.top = 0
                outRect.bottom = space
                if (includeEdge) {
                    outRect.right = space
                    outRect.left = space
                } else {
                    outRect.right = 0
                    outRect.left = 0
                }
                // Every item gets a bottom gap. Only the view at position 0 also gets a top gap,
                // so the list starts and ends with the same spacing.
                val firstItem = parent.layoutManager?.findViewByPosition(0)
                if (view == firstItem) {
                    outRect.top = space
                }
            }
        }
    }
}
