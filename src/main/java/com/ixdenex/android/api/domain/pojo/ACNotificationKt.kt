/*
 * Converts API notifications into Notification entities. The single-item version copies each field
 * across, moving the object fields into the notificationObject fields, and then scans the untyped
 * tagSet to set isChallenge. The list version applies it to every element in order.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.internal.LinkedTreeMap
import com.ixdenex.android.domain.entity.social.notifications.Notification

fun List<ACNotification>.convert(): List<Notification> {
    val acNotifications = this

    val notifications = ArrayList<Notification>()
    for (acNotification in acNotifications) {
        notifications.add(acNotification.convert())
    }
    return notifications
}

fun ACNotification.convert(): Notification {
    val acNotification = this

    val notification = Notification()
    notification.id = acNotification.id
    notification.timestamp = acNotification.timestamp
    notification.message = acNotification.message
    notification.text = acNotification.text
    notification.actor = acNotification.actor
    notification.actorImage = acNotification.actorImage
    notification.following = acNotification.following
    notification.isVerified = acNotification.isVerified
    notification.notificationObject = acNotification.`object`
    notification.notificationObjectName = acNotification.objectName
    notification.notificationObjectUrl = acNotification.objectUrl
    notification.verb = acNotification.verb
    notification.isRead = acNotification.isRead
    notification.isSeen = acNotification.isSeen
    // Gson turns an untyped JSON array into an ArrayList and each JSON object into a
    // LinkedTreeMap, so both types are checked first; any other shape leaves isChallenge at its
    // default.
    if(acNotification.tagSet != null) {
        if (acNotification.tagSet is ArrayList<*> && (acNotification.tagSet as ArrayList<*>).isNotEmpty()) {
            for (t in (acNotification.tagSet as ArrayList<*>)) {
                // Only the first tag that has a slug key decides the flag, ignoring case: tags
                // [{name}, {slug: "SampleStar"}] give true.
                if (t is LinkedTreeMap<*, *> && t.containsKey("slug")) {
                    t["slug"]?.let {
                        notification.isChallenge = it.toString().equals("samplestar", true)
                    }
                    // Breaks even when the slug value is null, so later tags are never read.
                    break
                }
            }
        }
    }

    return notification
}
