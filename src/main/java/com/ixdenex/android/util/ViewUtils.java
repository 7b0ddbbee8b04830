package com.ixdenex.android.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/** Spacing the older screens add below the status bar. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Adds the dimension to the views' top padding. */
    public static void applyPadding(Resources resources, int dimenRes, View... views) {
        int extra = resources.getDimensionPixelSize(dimenRes);
        for (View view : views) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + extra, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** Moves the views down by the dimension (their top margin). */
    public static void offsetByDimen(Resources resources, int dimenRes, View... views) {
        adjustTopMargin(resources, dimenRes, views);
    }

    /** Adds the dimension to the views' top margin. */
    public static void adjustTopMargin(Resources resources, int dimenRes, View... views) {
        int extra = resources.getDimensionPixelSize(dimenRes);
        for (View view : views) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin += extra;
            view.setLayoutParams(params);
        }
    }
}
