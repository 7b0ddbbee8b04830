package com.ixdenex.android.platform.data.context.provider;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Gives presenters the screen's context without keeping the activity alive.
 */
public class ActivityContextProvider {

    private final WeakReference<Activity> activity;

    public ActivityContextProvider(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The activity, or null once it is gone. */
    public Context getContext() {
        return activity.get();
    }
}
