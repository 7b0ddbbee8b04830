package com.ixdenex.android.view.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid whose cells are squares with a side of display width divided by the span count. For example, a span count
 * of 4 on a 1080 px display gives 270×270.
 */
public class LMMediaGridLayoutManager extends GridLayoutManager {

    private Context context;

    public LMMediaGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.context = context;
    }

    /**
     * Sized from the full display width, not the RecyclerView's width, so parent padding does not
     * shrink the cells.
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x / getSpanCount();
        return new GridLayoutManager.LayoutParams(width, width);
    }
}
