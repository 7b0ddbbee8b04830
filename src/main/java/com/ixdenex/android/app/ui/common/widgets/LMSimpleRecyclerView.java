/*
 * RecyclerView that drives pull-to-refresh and load-more through one ActionListener. A scroll
 * listener enables the attached SwipeRefreshLayout only at the top or while refreshing. It calls
 * onLoadMore when the last adapter item becomes visible, clearing hasLoadMore so it does not fire
 * again until setHasLoadMore(true) is called. Refresh gestures reach the listener through this
 * view, which registers itself as the layout's refresh listener. Both listeners are removed on
 * detach and restored on attach, and hasLoadMore is kept across state save and restore in a Bundle
 * that wraps the superclass state.
 */
package com.ixdenex.android.app.ui.common.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class LMSimpleRecyclerView extends RecyclerView implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Gate for load-more; starts open, is closed by the scroll listener and reopened only by
     * setHasLoadMore or state restore.
     */
    private boolean hasLoadMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ActionListener actionListener;
    /**
     * Set on detach so the next attach re-adds the scroll listener exactly once. Without it, the
     * first attach would duplicate the listener added by the constructor.
     */
    private boolean scrollListenerCleared = false;

    public LMSimpleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initScrollListener();
    }

    public LMSimpleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initScrollListener();
    }

    private void initScrollListener() {
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only when the list is scrolled to the top, or
                // whenever it is already refreshing.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(!isNotAtTop() || swipeRefreshLayout.isRefreshing());
                }
                // The gate closes before the callback, so further scroll events during a load do
                // not fire again. With no listener set, the gate stays open.
                if (hasLoadMore && isLastItemVisible(recyclerView)) {
                    if (actionListener != null) {
                        hasLoadMore = false;
                        actionListener.onLoadMore();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Needs an adapter, because getAdapter() is dereferenced without a null check. For a layout
     * manager that is neither linear nor staggered, the method reaches the final return false, so
     * load-more never fires.
     */
    private boolean isLastItemVisible(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() == 0) return false; //Avoid Triggering loadMore when list is empty

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager castedLayoutManager = (LinearLayoutManager) layoutManager;

            // Prefers a fully visible item and falls back to a partly visible one when none is
            // fully shown, such as a single item taller than the list. With 20 items, a last
            // visible position of 19 returns true.
            int lastVisibleItemPosition = castedLayoutManager.findLastCompletelyVisibleItemPosition();

            if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                lastVisibleItemPosition = castedLayoutManager.findLastVisibleItemPosition();
            }

            return lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1 && (lastVisibleItemPosition != RecyclerView.NO_POSITION);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // This holds the item count, so the last index is lastItemPosition - 1; with 10 items,
            // any span showing position 9 matches.
            int lastItemPosition = recyclerView.getAdapter().getItemCount();
            StaggeredGridLayoutManager castedStaggeredLayoutManager = (StaggeredGridLayoutManager) layoutManager;

            // Passing null lets the manager allocate one slot per span. A span whose first visible
            // item is the last item also counts.
            int[] firstItemPositionsPerSpan = castedStaggeredLayoutManager.findFirstVisibleItemPositions(null);

            for (int firstVisibleItemPosition : firstItemPositionsPerSpan) {
                if (firstVisibleItemPosition != RecyclerView.NO_POSITION) {
                    if (firstVisibleItemPosition == lastItemPosition - 1) {
                        return true;
                    }
                }
            }

            int[] lastItemPositionsPerSpan = castedStaggeredLayoutManager.findLastVisibleItemPositions(null);

            for (int lastVisibleItemPosition : lastItemPositionsPerSpan) {
                if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                    if (lastVisibleItemPosition == lastItemPosition - 1) {
                        return true;
                    }
                }
            }

        }

        return false;
    }

    /**
     * True if the list can scroll upward, or if the first attached child is shifted above the top.
     * getChildAt(0) is the first laid-out child, not necessarily adapter position 0.
     */
    public boolean isNotAtTop() {
        return super.canScrollVertically(-1) ||
                (getChildAt(0) != null && getChildAt(0).getTop() < 0);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Called by the SwipeRefreshLayout; this does nothing when no listener is set.
     */
    @Override
    public void onRefresh() {
        if (actionListener != null)
            actionListener.onRefresh();
    }

    /**
     * These four getters return NO_POSITION (-1) unless the layout manager is a
     * LinearLayoutManager or a subclass such as GridLayoutManager.
     */
    public int getFirstCompletelyVisibleItem() {
        int firstCompletelyVisibleItem = RecyclerView.NO_POSITION;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager castedLayoutManager = (LinearLayoutManager) getLayoutManager();

            firstCompletelyVisibleItem = castedLayoutManager.findFirstCompletelyVisibleItemPosition();
        }
        return firstCompletelyVisibleItem;
    }

    public int getFirstVisibleItem() {
        int firstCompletelyVisibleItem = RecyclerView.NO_POSITION;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstCompletelyVisibleItem = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        }
        return firstCompletelyVisibleItem;
    }

    public int getLastCompletelyVisibleItem() {
        int firstCompletelyVisibleItem = RecyclerView.NO_POSITION;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager castedLayoutManager = (LinearLayoutManager) getLayoutManager();

            firstCompletelyVisibleItem = castedLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        return firstCompletelyVisibleItem;
    }

    public int getLastVisibleItem() {
        int firstCompletelyVisibleItem = RecyclerView.NO_POSITION;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            firstCompletelyVisibleItem = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        }
        return firstCompletelyVisibleItem;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the scroll listener removed on detach.
        if (scrollListenerCleared) {
            scrollListenerCleared = false;
            initScrollListener();
        }
        // Re-registers this view, which detach unhooked.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unhooking the refresh layout means it keeps no reference to this view after detach.
        // Both listeners are hooked up again in onAttachedToWindow.
        clearOnScrollListeners();
        // clearOnScrollListeners removes every scroll listener on this view, including any added
        // from outside, but only the internal one is re-added on attach.
        scrollListenerCleared = true;

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle from onSaveInstanceState is unwrapped; a missing key restores hasLoadMore
        // as false. Any other state passes straight to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            hasLoadMore = bundle.getBoolean("hasLoadMore");
            final Parcelable wrappedState = bundle.getParcelable("superState");
            super.onRestoreInstanceState(wrappedState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is stored under "superState" so that onRestoreInstanceState can
        // unwrap it.
        Bundle bundle = new Bundle();

        final Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("superState", superState);
        bundle.putBoolean("hasLoadMore", hasLoadMore);

        return bundle;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
    }

    /**
     * The argument must not be null, since it is dereferenced here. It is registered at once so
     * refresh works before the next attach.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Callbacks run from the scroll listener and from the SwipeRefreshLayout's refresh gesture.
     */
    public interface ActionListener{
        void onRefresh();
        void onLoadMore();
    }
}
