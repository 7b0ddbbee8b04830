/*
 * Holds the system notification manager and the context it was built with, both supplied by the
 * caller and kept for the object's lifetime.
 */
package com.ixdenex.android.core.domain.video.notification;

import android.app.NotificationManager;
import android.content.Context;

/** The feed's notifications, shown through the system's notification manager. */
public class DefaultFeedNotification {

    private final NotificationManager notificationManager;
    private final Context context;

    public DefaultFeedNotification(NotificationManager notificationManager, Context context) {
        this.notificationManager = notificationManager;
        this.context = context;
    }
}
