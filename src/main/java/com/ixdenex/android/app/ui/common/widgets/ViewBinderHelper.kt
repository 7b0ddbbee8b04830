package com.ixdenex.android.app.ui.common.widgets

import java.util.WeakHashMap

/**
 * Keeps swipe rows of a recycled list apart: each SwipeRevealLayout is tied to the id of the item it
 * shows, and a layout rebound to another item is closed at once, so a recycled row never shows the
 * previous item's revealed actions.
 */
class ViewBinderHelper {
    private val boundIds = WeakHashMap<SwipeRevealLayout, String>()

    fun bind(swipeLayout: SwipeRevealLayout, id: String) {
        val previous = boundIds.put(swipeLayout, id)
        if (previous != id) {
            swipeLayout.close(false)
        }
    }
}
