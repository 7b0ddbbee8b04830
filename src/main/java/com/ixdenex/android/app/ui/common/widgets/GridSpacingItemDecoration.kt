/*
 * Spaces grid cells evenly by splitting the spacing across the columns of each row. The first
 * headerNum adapter positions get no offsets.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
		private val spanCount: Int,
		private val spacing: Int,
		private val includeEdge: Boolean,
		private val headerNum: Int
) : RecyclerView.ItemDecoration() {

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		val position = parent.getChildAdapterPosition(view) - headerNum
		if (position >= 0) {
			val column = position % spanCount
			if (includeEdge) {
				// Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left/right
				// offsets of 30/10, 20/20 and 10/30. Each inner gap is 30, and so is each outer
				// edge.
				outRect.left = spacing - column * spacing / spanCount
				outRect.right = (column + 1) * spacing / spanCount
				if (position < spanCount) {
					outRect.top = spacing
				}
				outRect.bottom = spacing
			} else {
				// Same example without edges: the offsets are 0/20, 10/10 and 20/0, so only the
				// inner gaps are 30.
				outRect.left = column * spacing / spanCount
				outRect.right = spacing - (column + 1) * spacing / spanCount
				if (position >= spanCount) {
					outRect.top = spacing
				}
			}
		} else {
			outRect.left = 0
			outRect.right = 0
			outRect.top = 0
			outRect.bottom = 0
		}
	}

	fun getHeaderNum(): Int {
		return headerNum
	}
}
