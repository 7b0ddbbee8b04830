package events

import com.ixdenex.android.domain.entity.social.notifications.Notification

/**
 * A notification the app made itself (e.g. "your video is up"), posted on EventBus for the
 * screens that list notifications.
 */
class NotificationEvent(val notification: Notification)
