package com.ixdenex.android.app.model.data;

import androidx.core.app.NotificationManagerCompat;

import com.ixdenex.android.core.AppContext;

/**
 * The app's notifications in the status bar.
 */
public class AppNotificationManager {

    private final AppContext appContext;

    public AppNotificationManager(AppContext appContext) {
        this.appContext = appContext;
    }

    /** Removes every notification the app shows (a signed-out user sees none of the old ones). */
    public void clearAll() {
        NotificationManagerCompat.from(appContext.getContext()).cancelAll();
    }
}
