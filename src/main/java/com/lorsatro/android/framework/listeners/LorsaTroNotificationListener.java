package com.lorsatro.android.framework.listeners;

/**
 * The interface Captain up notification listener.
 */
public interface LorsaTroNotificationListener {

    /**
     * On notifications added.
     */
    void onNotificationsAdded();
}
