/*
 * ListView that forwards pull-to-refresh and reach-the-end events to one ActionListener. A
 * SwipeRefreshLayout passed to setSwipeRefreshLayout reports its refreshes to this view, which
 * relays them. The scroll listener that both constructors install turns that layout on or off and
 * raises load-more.
 */
package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.AbsListView
import android.widget.ListView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Basic ListView that supports a refresh action from SwipeRefreshLayout.
 *
 * Also supports action listener for refresh and load more in list (regardless of SwipeRefreshLayout or not).
 */

class LMSimpleListView : ListView, SwipeRefreshLayout.OnRefreshListener {
    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Receives both refresh and load-more calls; while it is null, both events are dropped.
     */
    private var actionListener : ActionListener? = null
    /**
     * Off by default, so onLoadMore fires only after setHasLoadMore(true).
     */
    private var hasLoadMore : Boolean = false

    interface ActionListener {
        fun onRefresh()
        fun onLoadMore()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupScrollListener()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setupScrollListener()
    }

    private fun canScrollUp(): Boolean {
        // True if the list can still scroll toward its start or its first child sits partly above
        // the top edge; an empty list gives false.
        return super.canScrollVertically(-1) || getChildAt(0) != null && getChildAt(0).top < 0
    }

    override fun onRefresh() {
        actionListener?.onRefresh()
    }

    fun setupScrollListener() {
        setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, i: Int) {
                // Do nothing
            }

            override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // Enable the refresh layout only while the list is at the top or already refreshing.
                refreshLayout?.let {
                    val enable = !canScrollUp() || refreshLayout?.isRefreshing == true
                    it.isEnabled = enable
                }

                // Load more if applicable.
                if (hasLoadMore) {
                    // Fires when the last row is on screen, e.g. first 10 + 5 visible == 15 total;
                    // each onScroll call that meets this calls onLoadMore again.
                    if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                        actionListener?.onLoadMore()
                    }
                }
            }
        })
    }

    fun setActionListener(actionListener : ActionListener) {
        this.actionListener = actionListener
    }

    fun setHasLoadMore(hasLoadMore : Boolean) {
        this.hasLoadMore = hasLoadMore
    }

    fun setSwipeRefreshLayout(swipeRefreshLayout : SwipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout
        // Refresh gestures then reach onRefresh here; the layout's enabled state is only updated
        // on the next onScroll.
        swipeRefreshLayout.setOnRefreshListener(this)
    }
}
