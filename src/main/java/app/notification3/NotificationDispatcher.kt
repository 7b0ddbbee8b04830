/*
 * Declares how notifications with an optional payload of type T are dispatched, built, shown with
 * pending-intent actions, and cancelled by integer id. createNotification pairs an integer with
 * the built Notification, and its defaults let callers omit both the payload and the actions.
 */
package app.notification3

import android.app.Notification
import android.app.PendingIntent
import notification.NotificationAction
import notification.NotificationConfig

interface NotificationDispatcher<T> {
    fun dispatchNotification(
        id: Int,
        message: String,
        property: NotificationConfig,
        data: T? = null
    )

    fun showNotification(
        id: Int,
        message: String,
        property: NotificationConfig,
        data: T?,
        actions: List<NotificationAction<PendingIntent>>
    )

    fun createNotification(
        id: Int,
        message: String,
        property: NotificationConfig,
        data: T? = null,
        actions: List<NotificationAction<PendingIntent>> = emptyList()
    ): Pair<Int, Notification>

    fun cancelNotification(id: Int)
}
