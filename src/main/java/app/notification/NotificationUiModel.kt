/*
 * Wraps a notification list with hasMore; the two other flags default to false.
 */
package app.notification

data class NotificationUiModel(
    val notifications: List<NotificationUiData>,
    val hasMore: Boolean,
    val isNewNotification: Boolean = false,
    val fromInbox: Boolean = false
)
