/*
 * Moves the main child with a ViewDragHelper whose callback limits capture to the main view and
 * travel to the secondary's width, and settles open or closed on release. open and close record
 * isOpen, then either slide with smoothSlideViewTo, which computeScroll keeps running, or jump at
 * once. onLayout re-pins the secondary at the end edge and, while open, keeps the main view
 * shifted, so a relayout does not put the row back closed.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * Row that slides its main (last) child sideways to reveal the secondary (first) child lying
 * under it at the end edge. A drag past half the secondary's width opens the row, a shorter one
 * closes it. setLockDrag(true) keeps the row from being dragged.
 */
class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var lockDrag = false
    private var isOpen = false

    /**
     * With fewer than two children both are null, and dragging, layout and settling do nothing.
     */
    private val mainView: View? get() = if (childCount >= 2) getChildAt(childCount - 1) else null
    private val secondaryView: View? get() = if (childCount >= 2) getChildAt(0) else null

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            !lockDrag && child === mainView

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val width = secondaryView?.width ?: 0
            // With paddingLeft 0 and a 200-pixel secondary, the main view's left stays between
            // -200 (open) and 0 (closed).
            return left.coerceIn(paddingLeft - width, paddingLeft)
        }

        override fun getViewHorizontalDragRange(child: View): Int = secondaryView?.width ?: 0

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            val width = secondaryView?.width ?: 0
            // shown is how far the main view has slid left: with a 200-pixel secondary, releasing
            // at left -120 gives 120 > 100 and opens.
            val shown = paddingLeft - releasedChild.left
            if (shown > width / 2) open(true) else close(true)
        }
    })

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val secondary = secondaryView ?: return
        val main = mainView ?: return
        // The secondary view sits at the end edge, under the main view.
        val secondaryLeft = right - left - paddingRight - secondary.measuredWidth
        secondary.layout(secondaryLeft, secondary.top, secondaryLeft + secondary.measuredWidth, secondary.bottom)
        // The FrameLayout pass above puts the main view back at its closed place, so an open row
        // is shifted again here.
        if (isOpen) {
            val offset = -secondary.measuredWidth
            main.layout(paddingLeft + offset, main.top, paddingLeft + offset + main.measuredWidth, main.bottom)
        }
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun open(animation: Boolean) {
        isOpen = true
        settle(paddingLeft - (secondaryView?.width ?: 0), animation)
    }

    fun close(animation: Boolean) {
        isOpen = false
        settle(paddingLeft, animation)
    }

    private fun settle(left: Int, animation: Boolean) {
        val main = mainView ?: return
        if (animation) {
            if (dragHelper.smoothSlideViewTo(main, left, main.top)) ViewCompat.postInvalidateOnAnimation(this)
        } else {
            // requestLayout then lets onLayout place the view by isOpen as well.
            main.offsetLeftAndRight(left - main.left)
            requestLayout()
        }
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // A click on the row itself still reaches its click listener.
        val handled = super.onTouchEvent(event)
        // Claiming ACTION_DOWN keeps the rest of the gesture coming here, so the drag helper can
        // follow it.
        return handled || event.actionMasked == MotionEvent.ACTION_DOWN ||
            dragHelper.viewDragState != ViewDragHelper.STATE_IDLE
    }
}
