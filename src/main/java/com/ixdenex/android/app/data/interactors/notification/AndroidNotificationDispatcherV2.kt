/*
 * Builds Android notifications and posts them through the system NotificationManager, reusing one
 * NotificationCompat.Builder while calls keep the same id. dispatchNotification forwards to
 * showNotification with no actions. showNotification calls createNotification and then posts the
 * result. The builder and lastNotificationId are shared mutable state. A new builder is made only
 * when none exists or the id differs from the previous call, so settings a call does not overwrite
 * carry over to the next update of the same id.
 */
package com.ixdenex.android.app.data.interactors.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.ixdenex.android.app.data.util.getContextColor
import app.notification3.NotificationDispatcher
import notification.NotificationAction
import notification.NotificationConfig

/**
 * TODO: At the moment this class is NOT THREAD SAFE, depending on the usage, the use may be risky
 */
class AndroidNotificationDispatcherV2(private val appContext: Context) :
    NotificationDispatcher<PendingIntent> {
    /**
     * The system service is looked up once, on the first access of manager, and then cached.
     */
    private val managerLazy = lazy {
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    private val manager get() = managerLazy.value
    /**
     * Starts at -1 with a null builder, so the first call to createNotification always creates a
     * builder.
     */
    private var lastNotificationId: Int = -1
    private var builder: NotificationCompat.Builder? = null

    override fun cancelNotification(id: Int) {
        manager.cancel(id)
    }

    override fun createNotification(
        id: Int,
        message: String,
        property: NotificationConfig,
        data: PendingIntent?,
        actions: List<NotificationAction<PendingIntent>>
    ): Pair<Int, Notification> {
        // The channel id is read only when a builder is created, so a later call with the same id
        // but a different channel keeps the first channel.
        if (builder == null || id != lastNotificationId) {
            builder = NotificationCompat.Builder(appContext, property.channel.channelId)
        }
        lastNotificationId = id
        builder?.let { builder ->
            // Setup default properties
            builder.setSmallIcon(property.smallIcon)
            builder.color = appContext.getContextColor(property.color)
            builder.setContentText(message)
            builder.setContentTitle(property.title)
            builder.setAutoCancel(property.autoCancel)
            builder.setContentIntent(data)

            // Map actions
            builder.clearActions()
            // Actions are cleared just before this, because the builder may be reused; otherwise
            // each update would add its actions on top of the previous ones.
            actions.forEach { action ->
                val actionBuilder = NotificationCompat.Action.Builder(
                    action.icon,
                    action.title,
                    action.intent
                )
                builder.addAction(actionBuilder.build())
            }

            // Check for Android version, version 8.0 and up has different structure
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Sound, priority and vibration are set on the builder only below Android 8.0;
                // from 8.0 up this whole block is skipped.
                builder.setSound(property.sound)
                // Setup priority
                if (property.priority >= 0) {
                    // A negative priority, for example -1, mutes sound and vibration instead of
                    // being set, so the builder keeps whatever priority it already had.
                    builder.priority = property.priority
                } else {
                    // No sound and vibration on this notification
                    builder.setSound(null)
                    builder.setVibrate(null)
                }
            }
            // For example, maxProgress 100 with progress 40 shows a bar at 40%.
            if (property.maxProgress > 0) {
                builder.setProgress(
                    property.maxProgress,
                    property.progress,
                    property.indeterminate
                )
            } else {
                // Clears any progress bar that a reused builder may still carry from an earlier
                // update.
                builder.setProgress(0, 0, false)
            }

            return id to builder.build()
        }

        // Should not be here
        error("Unexpected null in createNotification")
    }

    override fun dispatchNotification(
        id: Int,
        message: String,
        property: NotificationConfig,
        intent: PendingIntent?
    ) {
        showNotification(id, message, property, intent, emptyList())
    }

    override fun showNotification(
        id: Int,
        message: String,
        property: NotificationConfig,
        intent: PendingIntent?,
        actions: List<NotificationAction<PendingIntent>>
    ) {
        val notification = createNotification(
            id,
            message,
            property,
            intent,
            actions
        )

        // Posts under the id returned with the notification, which is the id that was passed in.
        manager.notify(notification.first, notification.second)
    }
}
