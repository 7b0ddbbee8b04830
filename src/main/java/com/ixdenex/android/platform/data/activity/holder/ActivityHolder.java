package com.ixdenex.android.platform.data.activity.holder;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the current screen weakly for helpers that outlive a single call.
 */
public class ActivityHolder {

    private final WeakReference<Activity> activity;

    public ActivityHolder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity get() {
        return activity.get();
    }
}
