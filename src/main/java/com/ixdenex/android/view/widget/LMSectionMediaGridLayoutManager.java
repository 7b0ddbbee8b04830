package com.ixdenex.android.view.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class LMSectionMediaGridLayoutManager extends LMMediaGridLayoutManager {
    public LMSectionMediaGridLayoutManager(Context context, int spanCount, GridLayoutManager.SpanSizeLookup lookup) {
        super(context, spanCount);

        // The lookup is handed over only after the superclass has been set up.
        setSpanSizeLookup(lookup);
    }
}
