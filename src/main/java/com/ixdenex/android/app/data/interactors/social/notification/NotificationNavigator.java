package com.ixdenex.android.app.data.interactors.social.notification;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the screen that shows notifications, weakly, for the presenter that navigates from them.
 */
public class NotificationNavigator {

    private final WeakReference<? extends Activity> activity;

    public NotificationNavigator(WeakReference<? extends Activity> activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity.get();
    }
}
