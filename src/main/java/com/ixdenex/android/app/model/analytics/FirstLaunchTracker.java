package com.ixdenex.android.app.model.analytics;

import android.app.Activity;

import com.ixdenex.android.analytics.Analytics;

/** Tracks the app's first launch on this device, then hands back to the launcher. */
public class FirstLaunchTracker {

    public interface Callback {
        void onTracked();
    }

    private final Activity activity;

    public FirstLaunchTracker(Activity activity) {
        this.activity = activity;
    }

    public void track(Callback callback) {
        Analytics.getInstance().event("First Launch").send();
        callback.onTracked();
    }
}
