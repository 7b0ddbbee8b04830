/*
 * Lets a caller turn off scrolling of a RecyclerView's linear list by making both scroll checks
 * answer false. Once scrolling is enabled again, the LinearLayoutManager's orientation still
 * decides which axis can scroll.
 */
package com.ixdenex.android.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose canScrollHorizontally() and canScrollVertically() report false while
 * scrolling is disabled. Scrolling starts enabled.
 */
public class LMScrollToggleLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public LMScrollToggleLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return this.scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return this.scrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
