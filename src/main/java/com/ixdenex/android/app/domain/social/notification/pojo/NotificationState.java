/*
 * Carries one State value that tells callers whether there are no notifications, none unread, the
 * same unread ones, or new unread ones.
 */
package com.ixdenex.android.app.domain.social.notification.pojo;

public class NotificationState {
    public enum State {
        NO_NOTIFICATIONS,
        NO_UNREAD_NOTIFICATIONS,
        SAME_UNREAD_NOTIFICATIONS,
        NEW_UNREAD_NOTIFICATIONS
    }

    public final State state;

    public NotificationState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }
}
