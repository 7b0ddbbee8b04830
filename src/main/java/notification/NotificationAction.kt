package notification

import androidx.annotation.DrawableRes

/**
 * A button on a notification: its icon, its label and what it fires (a PendingIntent on Android).
 */
data class NotificationAction<T>(
    @JvmField @DrawableRes val icon: Int,
    @JvmField val title: String,
    @JvmField val intent: T
)
