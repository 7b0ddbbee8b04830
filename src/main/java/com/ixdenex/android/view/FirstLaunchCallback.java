package com.ixdenex.android.view;

import com.ixdenex.android.app.model.analytics.FirstLaunchTracker;

/** After the first launch is tracked the launcher starts as on every launch. */
class FirstLaunchCallback implements FirstLaunchTracker.Callback {

    private final LMLauncherActivity activity;

    FirstLaunchCallback(LMLauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTracked() {
        activity.initLaunch();
    }
}
