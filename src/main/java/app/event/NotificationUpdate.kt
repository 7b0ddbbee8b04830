/*
 * Mutable holder for an optional notification, which is null when none is passed.
 */
package app.event

import com.ixdenex.android.domain.entity.social.notifications.Notification

class NotificationUpdate(var notification: Notification? = null)
