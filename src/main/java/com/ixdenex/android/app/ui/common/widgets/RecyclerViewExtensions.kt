package com.ixdenex.android.app.ui.common.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Removes every item decoration from the list. */
fun RecyclerView.removeAllItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}

/** Gives a list the editor's strip look: no over-scroll glow and no scroll bars. */
fun RecyclerView.applyStyle() {
    overScrollMode = View.OVER_SCROLL_NEVER
    isHorizontalScrollBarEnabled = false
    isVerticalScrollBarEnabled = false
}
