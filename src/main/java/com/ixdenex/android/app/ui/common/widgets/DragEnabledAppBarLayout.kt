/*
 * AppBarLayout that installs CanDragCallback on its CoordinatorLayout behavior and always reports
 * that it can scroll upward.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class DragEnabledAppBarLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppBarLayout(context, attrs, defStyleAttr) {
    init {
        // enable drag of the layout
        if (!this.isLaidOut || this.isLayoutRequested) {
            this.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                    oldBottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    val params = layoutParams as? CoordinatorLayout.LayoutParams
                    (params?.behavior as? AppBarLayout.Behavior)?.setDragCallback(CanDragCallback())
                }
            })
        } else {
            val params = layoutParams as? CoordinatorLayout.LayoutParams
            (params?.behavior as? AppBarLayout.Behavior)?.setDragCallback(CanDragCallback())
        }
    }

    override fun canScrollVertically(direction: Int): Boolean {
        // always report that upward scrolling is possible
        if (direction == -1) return true
        return super.canScrollVertically(direction)
    }
}
