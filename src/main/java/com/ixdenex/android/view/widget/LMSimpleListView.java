/*
 * Forwards pull-to-refresh and load-more events from a ListView to an ActionListener.
 * setSwipeRefreshLayout registers this view as the layout's refresh listener, and onRefresh passes
 * the event on when a listener is set. Every constructor installs an
 * LMSimpleListViewScrollListener that is given this view. refreshLayout, actionListener and
 * hasLoadMore are package-private, so that listener's package can reach them.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LMSimpleListView extends ListView implements SwipeRefreshLayout.OnRefreshListener {
    public interface ActionListener {
        void onRefresh();
        void onLoadMore();
    }

    SwipeRefreshLayout refreshLayout;
    ActionListener actionListener;
    boolean hasLoadMore;

    public LMSimpleListView(Context context) {
        super(context);
        setupScrollListener();
    }

    public LMSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollListener();
    }

    public LMSimpleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollListener();
    }

    final boolean canScrollUp() {
        // True when the list can still scroll towards its start, or when the first attached
        // child's top sits above the view's top edge (for example at -12).
        return super.canScrollVertically(-1) || getChildAt(0) != null && getChildAt(0).getTop() < 0;
    }

    @Override
    public void onRefresh() {
        if(actionListener != null) {
            actionListener.onRefresh();
        }
    }

    public void setupScrollListener() {
        setOnScrollListener(new LMSimpleListViewScrollListener(this));
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setHasLoadMore(boolean hasMore) {
        hasLoadMore = hasMore;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        this.refreshLayout = layout;
        // layout must not be null, because the refresh listener is set on it right away.
        this.refreshLayout.setOnRefreshListener(this);
    }
}
