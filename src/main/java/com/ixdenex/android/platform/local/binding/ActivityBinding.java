package com.ixdenex.android.platform.local.binding;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Binds a presenter to the activity whose navigation it drives, weakly.
 */
public class ActivityBinding {

    private final WeakReference<Activity> activity;

    public ActivityBinding(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The activity, or null once it is gone. */
    public Activity getActivity() {
        return activity.get();
    }
}
