/*
 * Centres items when scrolling and pads both horizontal edges. Each smooth-scroll request gets a
 * scroller that moves the target view's midpoint onto the box midpoint plus scrollOffset. Left and
 * right padding come from parentSize and childSize.
 */
package com.ixdenex.android.app.ui.common.widgets.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

open class CenteredLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
  LinearLayoutManager(context, orientation, reverseLayout) {

  private var scrollOffset = 0


  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
    // A new scroller is built on each request, so it reads scrollOffset at that moment.
    val scroller: RecyclerView.SmoothScroller = OffsetSmoothScroller(recyclerView.context, scrollOffset)
    scroller.targetPosition = position
    startSmoothScroll(scroller)
  }

  private class OffsetSmoothScroller(context: Context, private val offset: Int): LinearSmoothScroller(context) {
    // Centers the target view inside the box, shifted by the given offset
    override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
      // Example: box 0..1000 and view 100..300 give 500 - 200 + offset, a shift of 300 plus
      // offset.
      return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart)/2) + offset
    }

  }




  private var childSize = 0
  private var parentSize = 0

  override fun getPaddingLeft(): Int {
    // Half the parent minus half the child: a parent of 1000 and a child of 200 give a padding of
    // 400.
    val padding = (parentSize / 2f - childSize / 2f).roundToInt()
    return padding
  }

  /**
   * Mirrors the left padding so both horizontal edges get the same value.
   */
  override fun getPaddingRight(): Int = paddingLeft
}
