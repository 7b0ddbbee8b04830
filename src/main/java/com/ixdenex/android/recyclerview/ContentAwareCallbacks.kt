package com.ixdenex.android.recyclerview

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Tells a ContentAwareRecyclerView how many of its adapter's items are content (getItemCount may
 * also count headers, footers or loading rows).
 */
interface AdapterContentCallback {
    fun getContentItemCount(): Int

    fun getItemCount(): Int
}

/**
 * Receives the touches of a ContentAwareRecyclerView that has no content items.
 */
interface TouchEventDispatcher {
    fun dispatchTouchEvent(event: MotionEvent?): Boolean
}

/**
 * Pull-to-refresh on the view's refreshLayout: reported as scrolled to start when refresh is
 * enabled, otherwise the spinner is stopped.
 */
internal class RefreshListener(private val view: ContentAwareRecyclerView) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        if (view.enableRefresh) {
            view.contentActionListener?.onScrolledToStart()
        } else {
            view.refreshLayout?.isRefreshing = false
        }
    }
}

/**
 * When scrolling stops with the last item showing and load-more enabled, reports scrolled to end.
 */
internal class ScrollStateListener(private val view: ContentAwareRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && view.enableLoadMore && view.isLastItemVisible()) {
            view.contentActionListener?.onScrolledToEnd()
        }
    }
}
