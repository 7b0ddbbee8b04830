/*
 * Lists the app's notification channels, each with an ID, a display name and an importance, and
 * builds a platform NotificationChannel from any entry; the enum is marked for API 26 and up,
 * where channels exist.
 */
package com.ixdenex.android.app.domain.notification.pojo

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
enum class NotificationChannelDefaults(
    val channelId: String,
    val channelName: String,
    val importance: Int
) {
    CHANNEL_GENERAL("com.ixdenex.android.DEFAULT", "Default", NotificationManager.IMPORTANCE_HIGH),
    /**
     * IMPORTANCE_LOW shows upload and download notifications without sound.
     */
    CHANNEL_FILE_STREAM(
        "com.ixdenex.android.FILE_STREAM", "Upload & Download", NotificationManager.IMPORTANCE_LOW
    ),
    CHANNEL_MARKETING(
        "com.ixdenex.android.MARKETING", "Marketing", NotificationManager.IMPORTANCE_HIGH
    ),
    CHANNEL_SOCIAL("com.ixdenex.android.SOCIAL", "Social", NotificationManager.IMPORTANCE_DEFAULT);

    /**
     * Returns a new channel object each time it is called.
     */
    fun createChannel(): NotificationChannel {
        return NotificationChannel(channelId, channelName, importance)
    }

    companion object
}
