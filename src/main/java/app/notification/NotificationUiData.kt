/*
 * Immutable holder for one notification's display fields, typed by the domain
 * Notification.ObjectType, with an objectMap keyed by that type; message may be null and data
 * accepts any value.
 */
package app.notification

import com.ixdenex.android.domain.entity.social.notifications.Notification

data class NotificationUiData(
    val id: String,
    val verb: String,
    val timeStamp: String,
    val message: MessageData?,
    val actor: String,
    val objectId: String,
    val objectName: String,
    val url: String,
    val isChallenge: Boolean,
    val postId: String,
    val channelID: String,
    val notificationUrl: String,
    val actorImage: String,
    val objectType: Notification.ObjectType,
    val following: Boolean,
    val isVerified: Boolean,
    val objectMap: Map<Notification.ObjectType, String>,
    val data: Any?,
    val text: String,
    val isRead: Boolean
) {

    /**
     * Both flags default to false, so passing only the message text leaves them off.
     */
    data class MessageData(
        val message: String,
        val shouldShowThumbnail: Boolean = false,
        val shouldShowActionUser: Boolean = false,
    )
}
