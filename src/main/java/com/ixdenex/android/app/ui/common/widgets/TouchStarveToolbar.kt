/*
 * Toolbar whose own touch handling can be switched off through ignoreTouchEvent, which starts as
 * true.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.Toolbar

class TouchStarveToolbar : Toolbar {
    var ignoreTouchEvent = true

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        timber.log.Timber.Forest.e("touched!")
        // Returning false leaves the touch unhandled, so it goes back to the parent; every touch
        // is logged at error level first.
        if (ignoreTouchEvent) return false
        return super.onTouchEvent(ev)
    }

}
