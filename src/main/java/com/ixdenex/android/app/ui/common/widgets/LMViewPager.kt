/*
 * Extends ViewPager with a swipe switch, separate horizontal and vertical scroll freezes, and an
 * option to size its height to the tallest child. The swipe switch gates touch handling, while the
 * freezes only change what canScrollHorizontally and canScrollVertically report to other views.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class LMViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var matchChildHeight = false
    private var swipeEnabled: Boolean = true
    private var horizontalScrollFrozen: Boolean = false
    private var verticalScrollFrozen: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Short-circuits when swiping is off, so super never sees the event and the pager neither
        // intercepts nor consumes the touch.
        return swipeEnabled && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(evt: MotionEvent): Boolean {
        return swipeEnabled && super.onTouchEvent(evt)
    }

    fun setSwipeable(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /**
     * Override of [ViewPager.canScrollHorizontally] to support scroll freeze.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        // When frozen, views that query this method treat the pager as unable to scroll in either
        // direction.
        return if (horizontalScrollFrozen) {
            false
        } else super.canScrollHorizontally(direction)
    }

    /**
     * Override of [ViewPager.canScrollVertically] to support scroll freeze.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return if (verticalScrollFrozen) {
            false
        } else super.canScrollVertically(direction)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureProcessed = heightMeasureSpec

        if (matchChildHeight) {
            var maxHeight = 0
            val children = childCount
            for (i in 0 until children) {
                val child = getChildAt(i)
                // Each child is measured with the pager's width and unbounded height to get its
                // natural height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                val height = child.measuredHeight
                if (height > maxHeight) {
                    maxHeight = height
                }
            }
            // Children of 120 and 300 px give an exact 300 px height, which then overrides the
            // incoming height spec.
            heightMeasureProcessed = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureProcessed)
    }

    /**
     * Set force disabling of horizontal scrolling.
     */
    fun setForceHorizontalScrollFreeze(forceFreeze: Boolean) {
        horizontalScrollFrozen = forceFreeze
    }

    /**
     * Set force disabling of vertical scrolling.
     */
    fun setForceVerticalScrollFreeze(forceFreeze: Boolean) {
        verticalScrollFrozen = forceFreeze
    }
}
