package com.ixdenex.android.view.widget;

import android.widget.AbsListView;

/**
 * The scroll listener of {@link LMSimpleListView}: pull-to-refresh is enabled only at the top of the
 * list (or while refreshing), and showing the last item asks the action listener for more once,
 * until the owner re-arms it with setHasLoadMore(true).
 */
class LMSimpleListViewScrollListener implements AbsListView.OnScrollListener {
    private final LMSimpleListView view;

    LMSimpleListViewScrollListener(LMSimpleListView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.refreshLayout != null) {
            view.refreshLayout.setEnabled(!view.canScrollUp() || view.refreshLayout.isRefreshing());
        }
        boolean lastItemShown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (view.hasLoadMore && view.actionListener != null && lastItemShown) {
            view.hasLoadMore = false;
            view.actionListener.onLoadMore();
        }
    }
}
