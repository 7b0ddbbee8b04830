/*
 * Carries a notification action, with an unseen count that defaults to zero when not given.
 */
package com.ixdenex.android.app.data.event

class NotificationHandleEvent(
        val action: Action,
        val unseenCount: Int = 0
) {
    enum class Action {
        REFRESH_NOTIFICATION_LIST,
        NEW_NOTIFICATION_RECEIVED,
        DISPLAY_NOTIFICATION_LIST
    }
}
