package com.ixdenex.android.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose a() and b() report false while scrolling is disabled. Scrolling starts
 * enabled.
 */
public class LMScrollToggleLinearLayoutManager extends LinearLayoutManager {
    private boolean scrollEnabled = true;

    public LMScrollToggleLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean a() {
        return this.scrollEnabled && super.a();
    }

    @Override
    public boolean b() {
        return this.scrollEnabled && super.b();
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }
}
