/*
 * Reads and writes the time the notifications list was last viewed, stored as one long under a
 * fixed key in the app's preferences.
 */
package com.ixdenex.android.platform.local.prefs;

import com.ixdenex.android.app.util.AppPreferences;

/**
 * When the user last opened the notifications list.
 */
public class NotificationPreferences {

    private static final String KEY_VIEWED_AT = "notifications_viewed_at";

    private final AppPreferences preferences;

    public NotificationPreferences(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public long getViewedAt() {
        // Returns 0 until setViewedAt has stored a time.
        return preferences.getPreferences().getLong(KEY_VIEWED_AT, 0L);
    }

    public void setViewedAt(long time) {
        preferences.newEditor().putLong(KEY_VIEWED_AT, time).apply();
    }
}
