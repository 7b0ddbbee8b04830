package com.ixdenex.android.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the legacy landing screen that is up now, while it is registered.
 */
public final class ScreenTracker {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ScreenTracker() {
    }

    public static void register(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public static void unregister() {
        current.clear();
    }
}
