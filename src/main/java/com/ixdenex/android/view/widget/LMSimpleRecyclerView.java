/*
 * Forwards pull-to-refresh from a RecyclerView to an ActionListener and supports detecting the end
 * of the list. Each constructor adds an LMSimpleRecyclerViewScrollListener that is given this
 * view. isAtEnd, hasLoadMore and actionListener are package-private and reachable from that
 * listener. setSwipeRefreshLayout makes this view the layout's refresh listener. The first/last
 * visible helpers only answer for a LinearLayoutManager or a subclass such as GridLayoutManager,
 * and they return -1 for any other manager or when none is set.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LMSimpleRecyclerView extends RecyclerView implements SwipeRefreshLayout.OnRefreshListener {
    public interface ActionListener {
        void onRefresh();
        void onLoadMore();
    }

    SwipeRefreshLayout refreshLayout;
    ActionListener actionListener;
    boolean hasLoadMore;

    public LMSimpleRecyclerView(Context context) {
        super(context);
        setupScrollListener();
    }

    public LMSimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScrollListener();
    }

    public LMSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupScrollListener();
    }

    private void setupScrollListener() {
        addOnScrollListener(new LMSimpleRecyclerViewScrollListener(this));
    }

    /**
     * True when the adapter's final position is on screen. The adapter is read without a null
     * check, so the list must have one.
     */
    boolean isAtEnd(RecyclerView recyclerView) {
        int itemCount = recyclerView.getAdapter().getItemCount();
        // An empty list never counts as being at its end.
        if(itemCount == 0) return false;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // A -1 (no completely visible item) falls back to the last partly visible one.
            if (lastVisibleItem == -1) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            }
            // With 20 items, a last visible position of 19 gives true, 18 gives false, and -1
            // (nothing laid out) gives false.
            return lastVisibleItem != -1 && lastVisibleItem == recyclerView.getAdapter().getItemCount() - 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            itemCount = recyclerView.getAdapter().getItemCount();
            StaggeredGridLayoutManager staggeredLayoutManager = (StaggeredGridLayoutManager)layoutManager;
            // A null argument makes the manager allocate one entry per span. It is enough for any
            // single span to end on the final position.
            int lastVisibleItemIndexes[] = staggeredLayoutManager.findLastCompletelyVisibleItemPositions((int[]) null);
            for (int lastVisibleItem : lastVisibleItemIndexes) {
                if (lastVisibleItem != -1 && lastVisibleItem == itemCount - 1) {
                    return true;
                }
            }
            // Second pass over the last partly visible positions, using the same test.
            lastVisibleItemIndexes = staggeredLayoutManager.findLastVisibleItemPositions((int[]) null);
            for (int lastVisibleItem : lastVisibleItemIndexes) {
                if (lastVisibleItem != -1 && lastVisibleItem == itemCount - 1) {
                    return true;
                }
            }
        }

        // Any other layout manager type, or no layout manager, is reported as not at the end.
        return false;
    }

    @Override
    public void onRefresh() {
        if(actionListener != null)
            actionListener.onRefresh();
    }

    /**
     * Returns the adapter position of the first fully shown item, or -1 when no item is fully
     * shown or the manager is not linear.
     */
    public int getFirstCompletelyVisibleItem() {
        int position = -1;

        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) getLayoutManager();
            position = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        return position;
    }

    /**
     * Returns the adapter position of the first item with any part on screen, or -1.
     */
    public int getFirstVisibleItem() {
        int position = -1;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) getLayoutManager();
            position = layoutManager.findFirstVisibleItemPosition();
        }

        return position;
    }

    public int getLastCompletelyVisibleItem() {
        int position = -1;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) getLayoutManager();
            position = layoutManager.findLastCompletelyVisibleItemPosition();
        }

        return position;
    }

    public int getLastVisibleItem() {
        int position = -1;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager =
                    (LinearLayoutManager) getLayoutManager();
            position = layoutManager.findLastVisibleItemPosition();
        }

        return position;
    }

    /**
     * True when the list can scroll towards its start, or when its first attached child starts
     * above the top edge. With no children and nothing to scroll, it returns false.
     */
    public boolean canScrollUp() {
        return super.canScrollVertically(-1) || getChildAt(0) != null && getChildAt(0).getTop() < 0;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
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
