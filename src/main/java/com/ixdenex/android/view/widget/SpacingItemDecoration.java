package com.ixdenex.android.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing around every item of a list, in pixels: top, right, bottom, left.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;
    private final int right;
    private final int bottom;
    private final int left;

    public SpacingItemDecoration(int top, int right, int bottom, int left) {
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.left = left;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
