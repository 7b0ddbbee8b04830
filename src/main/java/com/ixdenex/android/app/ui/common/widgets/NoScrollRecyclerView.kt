/*
 * RecyclerView that ignores drag gestures while still passing other touch events to its items.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 * Recyclerview that doesn't allow scrolling.
 */

class NoScrollRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Move and scroll events are reported as handled without being dispatched, so nothing
        // scrolls; down and up events still reach the children.
        if (ev?.action == MotionEvent.ACTION_MOVE || ev?.action == MotionEvent.ACTION_SCROLL) {
            return true
        }

        return super.dispatchTouchEvent(ev)
    }
}
