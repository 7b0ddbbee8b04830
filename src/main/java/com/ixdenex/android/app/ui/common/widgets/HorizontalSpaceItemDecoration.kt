package com.ixdenex.android.app.ui.common.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** [space] pixels between a list's rows, along its [orientation]; none before the first. */
class HorizontalSpaceItemDecoration(private val space: Int, private val orientation: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.left = space else outRect.top = space
    }
}
