/*
 * Posts a runnable that carries the wanted refreshing flag to the view's message queue. When it
 * runs, it sets isRefreshing on this layout, so the change is applied after the current UI-thread
 * work instead of right away.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixdenex.android.app.util.ValueRunnable

/**
 * A special widget to wrap around the [SwipeRefreshLayout] widget to provide deferred state setting.
 */
open class LMSwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {
    fun setRefreshingDeferred(refreshing: Boolean) {
        // Each call posts its own runnable, so several calls apply in the order made and the last
        // one wins.
        post(RefreshingRunnable(refreshing, this))
    }

    private class RefreshingRunnable constructor(
        refreshing: Boolean,
        private val layout: LMSwipeRefreshLayout
    ) : ValueRunnable<Boolean?>(refreshing) {
        override fun run() {
            layout.isRefreshing = value as Boolean
        }
    }
}
