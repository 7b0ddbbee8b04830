/*
 * Bundles a NotificationPayload with its NotificationCompat builder, a click Intent and the
 * notification id.
 */
package app.notification2

import android.content.Intent
import androidx.core.app.NotificationCompat
import com.moengage.pushbase.model.NotificationPayload

internal class NotificationData(
    val payload: NotificationPayload,
    val notificationBuilder: NotificationCompat.Builder,
    private val clickIntent: Intent,
    val notificationId: Int
)
