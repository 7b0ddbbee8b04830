/*
 * Hides an expanded bottom sheet when a touch starts outside both the sheet and a caller-supplied
 * rectangle. It also declines to intercept touches inside a given ViewPager so the pager handles
 * them. attachTo takes the behavior already set on a view, which must be of this class or the cast
 * throws, and stores the pager, a vertical offset and the rectangle provider. All bounds checks
 * use screen coordinates from raw event positions.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior

class LockableBottomSheetBehavior<V : View>(context: Context, attrs: AttributeSet) :
    BottomSheetBehavior<V>(context, attrs) {

    companion object {
        fun attachTo(
            v: View,
            viewPager: ViewPager,
            topOffset: Int,
            rectToIgnoreDismiss: () -> Rect
        ): LockableBottomSheetBehavior<View> {
            return (BottomSheetBehavior.from(v) as LockableBottomSheetBehavior<View>).apply {
                this.viewPager = viewPager
                this.topOffset = topOffset
                this.rectProvider = rectToIgnoreDismiss
            }
        }
    }

    private var viewPager: ViewPager? = null
    private var topOffset: Int = 0
    private var rectProvider: (() -> Rect?)? = null

    fun clearRectProvider() {
        rectProvider = null
    }

    fun expand() {
        state = STATE_EXPANDED
    }

    fun collapse() {
        // This hides the sheet fully rather than moving it to STATE_COLLAPSED.
        state = STATE_HIDDEN
    }

    fun isExpandedOrHalfExpanded(): Boolean {
        return state == STATE_EXPANDED || state == STATE_HALF_EXPANDED
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        // Hide if touching outside both the sheet and the provided rect
        if (event.action == MotionEvent.ACTION_DOWN && state == STATE_EXPANDED) {
            val childRect = Rect()
            child.getGlobalVisibleRect(childRect)
            // With no provider, an empty Rect contains no point, so only the sheet's own bounds
            // count.
            val invisibleRect = rectProvider?.invoke() ?: Rect()
            if (!childRect.contains(event.rawX.toInt(), event.rawY.toInt()) && !invisibleRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                collapse()
                return super.onInterceptTouchEvent(parent, child, event)
            }
        }

        // Leave touches within the view pager's bounds to the view pager
        viewPager?.apply {
            val eventPosX = event.rawX
            val eventPosY = event.rawY
            val pos = IntArray(2)
            getLocationOnScreen(pos)
            val startX = pos[0]
            // topOffset moves the pager's top edge down: a pager at y=400 with offset 50 and
            // height 600 covers y from 450 to 1050.
            val startY = pos[1] + topOffset
            val endX = startX + width
            val endY = startY + height

            // The bounds are exclusive, and ACTION_CANCEL is never intercepted wherever it falls.
            if (eventPosX > startX && eventPosX < endX && eventPosY > startY && eventPosY < endY || event.action == MotionEvent.ACTION_CANCEL) {
                return false
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
