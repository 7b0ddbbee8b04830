package com.ixdenex.android.app.ui.common.widgets

import androidx.recyclerview.widget.RecyclerView

/** Removes every item decoration from the list. */
fun RecyclerView.removeAllItemDecorations() {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
}
