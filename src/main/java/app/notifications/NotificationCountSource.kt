/*
 * The contract for fetching the unread notification count. It returns Unit, so no count comes back
 * to the caller.
 */
package app.notifications

interface NotificationCountSource {
    suspend fun getUnreadCount()
}
