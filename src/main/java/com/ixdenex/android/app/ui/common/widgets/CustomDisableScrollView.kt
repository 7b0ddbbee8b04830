package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomDisableScrollView : NestedScrollView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var autoScrolling = false

    // Touches are only intercepted while a programmatic scroll is in progress
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (autoScrolling) super.onInterceptTouchEvent(ev) else false
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Auto mode ends when a step moves less than a pixel vertically or reaches an edge: 0
        // or the measured height.
        if (autoScrolling && (Math.abs(t - oldt) < 1 || t >= measuredHeight || t == 0)) {
            autoScrolling = false
        }
    }

    override fun scrollTo(x: Int, y: Int) {
        // Set before super, so the onScrollChanged that follows sees auto mode on.
        autoScrolling = true
        super.scrollTo(x, y)
    }

    fun setAutoScrolling(autoScrolling: Boolean) {
        this.autoScrolling = autoScrolling
    }
}
