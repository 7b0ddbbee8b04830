/*
 * A horizontal scroll view whose touch scrolling stays off until setScrollable(true). It reports
 * scroll changes, and the scroll offset when the finger lifts, to a ScrollViewListener. While it
 * is not scrollable it neither intercepts nor consumes touches, so they stay with its children or
 * its parent.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

class MusicHorizontalScrollView : HorizontalScrollView {

    // region variables:

    private var scrollListener: ScrollViewListener? = null
    /**
     * False by default, so a new view ignores drags.
     */
    private var scrollable: Boolean = false
    // endregion

    // region methods
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    public interface ScrollViewListener {
        fun onScrollChanged2(scrollView: HorizontalScrollView?, x: Int, y: Int, oldX: Int, oldY: Int)
        fun onTouchReleased(x: Int, y: Int)

    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollListener != null) {
            scrollListener!!.onScrollChanged2(this, l, t, oldl, oldt)
        }
    }

    fun setScrollViewListener(scrollViewListener: ScrollViewListener?) {
        this.scrollListener = scrollViewListener
    }

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun getScrollable() = this.scrollable

    override fun fling(velocityY: Int) {
        // Drops the given velocity, so a released drag does not keep gliding.
        super.fling(0)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on ACTION_DOWN means the rest of the gesture is not delivered to
                // this view.
                if (!scrollable) {
                    return false
                }
                else{
                    return super.onTouchEvent(ev)
                }
            }
            // Up and cancel both report the final offset, but only while scrollable.
            MotionEvent.ACTION_UP -> {
                if (scrollable){
                    scrollListener?.onTouchReleased(this.scrollX, this.scrollY)
                }

            }
            MotionEvent.ACTION_CANCEL -> {
                if (scrollable){
                    scrollListener?.onTouchReleased(this.scrollX, this.scrollY)
                }

            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!scrollable){
            return false
        }
        else{
            return super.onInterceptTouchEvent(ev)
        }
    }
    // endregion
}
