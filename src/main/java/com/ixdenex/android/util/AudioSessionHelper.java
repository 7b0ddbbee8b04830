package com.ixdenex.android.util;

import android.content.Context;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;

import com.ixdenex.android.app.util.DeviceUtils;

import com.ixdenex.android.common.Size;

/**
 * The display's size in pixels, as the older screens lay out their full-screen media, and a short
 * vibration (the older editor's shake-to-shuffle), and the soft keyboard of a text field.
 */
public final class AudioSessionHelper {

    private AudioSessionHelper() {
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    public static void hideKeyboard(View view) {
        DeviceUtils.hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        DeviceUtils.showKeyboard(view);
    }
}
