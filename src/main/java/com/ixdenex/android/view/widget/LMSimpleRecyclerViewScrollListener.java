package com.ixdenex.android.view.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The scroll listener of {@link LMSimpleRecyclerView}: pull-to-refresh is enabled only at the top of
 * the list (or while refreshing), and reaching the last item asks the action listener for more once,
 * until the owner re-arms it with setHasLoadMore(true).
 */
class LMSimpleRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private final LMSimpleRecyclerView view;

    LMSimpleRecyclerViewScrollListener(LMSimpleRecyclerView view) {
        this.view = view;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (view.refreshLayout != null) {
            view.refreshLayout.setEnabled(!view.canScrollUp() || view.refreshLayout.isRefreshing());
        }
        if (view.hasLoadMore && view.actionListener != null && view.isAtEnd(recyclerView)) {
            view.hasLoadMore = false;
            view.actionListener.onLoadMore();
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
