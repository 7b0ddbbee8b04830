/*
 * Converts single notifications between the data-layer EntityNotification and the domain
 * Notification. Reading from the entity copies the fields across and renames several of them.
 * Writing to the entity fills every absent text field with an empty string and stamps the entity
 * with the tag given to the mapper.
 */
package app.notifications.mapping

import app.data.entity.EntityNotification
import com.ixdenex.android.domain.entity.social.notifications.Notification

/**
 * tagName is used only by toDto, where it becomes the entity's tag. It has no effect on
 * toNotification.
 */
class NotificationMapper(private val tagName: String? = null) {
    fun toNotification(type: EntityNotification): Notification {
        return type.run {
            Notification(
                text = text,
                notificationObjectUrl = notificationObjectUrl,
                message = message,
                notificationObject = notificationObject,
                timestamp = timestamp,
                id = notificationId,
                isRead = isRead,
                isVerified = isVerified,
                actor = actorName,
                actorImage = actorImageUrl,
                following = isFollowing,
                notificationObjectName = notificationObjectName,
                isSeen = isSeen,
                isChallenge = isChallenge,
                verb = verb
            )
        }
    }

    /**
     * Nulls become empty strings here, so mapping back with toNotification gives empty strings
     * instead of the original nulls. The boolean flags are copied as they are.
     */
    fun toDto(type: Notification): EntityNotification {
        return type.run {
            EntityNotification(
                notificationId = id ?: "",
                timestamp = timestamp ?: "",
                message = message ?: "",
                text = text ?: "",
                actorName = actor ?: "",
                actorImageUrl = actorImage ?: "",
                isFollowing = following,
                isVerified = isVerified,
                notificationObject = notificationObject ?: "",
                notificationObjectUrl = notificationObjectUrl ?: "",
                notificationObjectName = notificationObjectName ?: "",
                verb = verb ?: "",
                isRead = isRead,
                isSeen = isSeen,
                isChallenge = isChallenge,
                tag = tagName ?: ""
            )
        }
    }
}
