package com.ixdenex.android.util;

import android.content.res.Resources;
import android.view.View;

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
}
