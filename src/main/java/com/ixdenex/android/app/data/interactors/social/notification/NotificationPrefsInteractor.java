/*
 * Its one call, markViewed, passes the current time to the injected notification preferences.
 */
package com.ixdenex.android.app.data.interactors.social.notification;

import com.ixdenex.android.platform.local.prefs.NotificationPreferences;

/**
 * Records when the user viewed the notifications.
 */
public class NotificationPrefsInteractor {

    private final NotificationPreferences preferences;

    public NotificationPrefsInteractor(NotificationPreferences preferences) {
        this.preferences = preferences;
    }

    public void markViewed() {
        // Epoch milliseconds from the device clock, so changing the clock changes what is stored.
        preferences.setViewedAt(System.currentTimeMillis());
    }
}
