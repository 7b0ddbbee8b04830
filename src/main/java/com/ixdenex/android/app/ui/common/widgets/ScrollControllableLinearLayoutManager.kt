package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollControllableLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {
    // choose whether recyclerView can be scrolled
    private var scrollable = { true }

    // change scrollable from outside
    fun setScrollable(b: () -> Boolean) {
        // The lambda is re-evaluated on every scroll check, so it can follow changing state.
        scrollable = b
    }

    override fun canScrollHorizontally(): Boolean {
        // conditionally turn scrollable on and off
        return if (orientation == VERTICAL) {
            super.canScrollHorizontally()
        } else {
            scrollable()
        }
    }

    override fun canScrollVertically(): Boolean {
        // conditionally turn scrollable on and off
        return if (orientation == HORIZONTAL) {
            super.canScrollVertically()
        } else {
            scrollable()
        }
    }
}
