/*
 * Lays out items as LinearLayoutManager does, but smooth scrolls to a position with a scroller
 * that brings the target's center to the center of the visible area instead of to an edge.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that scroll children to the center of the layout content.
 */
open class CenteredLinearLayoutManager protected constructor() : LinearLayoutManager(null) {

    override fun supportsPredictiveItemAnimations() = false

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        val scroller = CenteredSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    private class CenteredSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            // The snap preference is ignored: with box 0..1000 and view 700..900 the result is 500
            // - 800 = -300, the offset that lines up the two centers.
            val boxCenter = boxStart + (boxEnd - boxStart) / 2
            val viewCenter = viewStart + (viewEnd - viewStart) / 2
            return boxCenter - viewCenter
        }
    }
}
