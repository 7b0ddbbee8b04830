package com.ixdenex.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixdenex.android.common.Size;

/**
 * The display's size in pixels, as the older screens lay out their full-screen media.
 */
public final class AudioSessionHelper {

    private AudioSessionHelper() {
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
