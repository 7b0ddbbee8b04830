/*
 * Linear layout manager whose scrolling on both axes is gated by a private flag; while the flag is
 * true it scrolls exactly as its parent allows.
 */
package com.ixdenex.android.app.ui.common.widgets

import androidx.recyclerview.widget.LinearLayoutManager

class LMScrollToggleLinearLayoutManager : LinearLayoutManager {
    protected constructor() : super(null)

    private var scrollingEnabled = true

    override fun canScrollHorizontally(): Boolean {
        return scrollingEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return scrollingEnabled && super.canScrollVertically()
    }
}
