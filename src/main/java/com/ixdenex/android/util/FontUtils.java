package com.ixdenex.android.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout helpers of the older screens.
 */
public final class FontUtils {

    private FontUtils() {
    }

    /** Sets the view's top margin to the given dimension (e.g. to clear the status bar). */
    public static void applyMargin(Resources resources, int dimenId, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = resources.getDimensionPixelSize(dimenId);
            view.setLayoutParams(params);
        }
    }
}
