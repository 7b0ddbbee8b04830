/*
 * Records an analytics PushOpen event when the app is opened from a push intent. App pushes are
 * recognised by a "source" extra and are classified by their verb and object extras into a label
 * and an event name. Leanplum pushes are recognised by their own keys and recorded with a fixed
 * source. Intents with neither kind of key, or with no extras, record nothing.
 */
package com.ixdenex.android.app.model.analytics

import android.content.Intent

import analytics.Analytics
import app.analytics.events.NotificationsEvent

import com.ixdenex.android.domain.entity.social.notifications.Notification.NotificationVerb
import com.ixdenex.android.domain.entity.social.notifications.Notification.RawNotificationObjectType

import java.util.HashMap

class PushIntentTracker {
    /**
     * Groups four verbs under readable labels; any other verb is reported under the raw OTHERS
     * verb value instead of a label.
     */
    private val verbLabels = HashMap<String, String>()
    init {
        verbLabels[NotificationVerb.LIKE.verb] = "Likes"
        verbLabels[NotificationVerb.FOLLOW.verb] = "Follows"
        verbLabels[NotificationVerb.COMMENT.verb] = "Comments"
        verbLabels[NotificationVerb.OTHERS.verb] = "Others"
    }

    fun trackIntent(intent: Intent?) {
        val deeplink = intent?.data?.toString()
        val extras = intent?.extras
        extras?.let {
            if (it.containsKey("source")) {
                // A missing verb key and a null verb value both fall back to the OTHERS verb, so
                // verb is never null after this.
                val verb = (if (it.containsKey("verb")) {
                    it.getString("verb")
                } else null)
                        ?: NotificationVerb.OTHERS.verb
                // Prefers a text extra and falls back to message; either may hold any type and is
                // turned into a string.
                val content: String? = it.get("text")?.toString() ?: it.get("message")?.toString()
                val label = if (verbLabels.containsKey(verb)) {
                    verbLabels[verb]
                } else {
                    NotificationVerb.OTHERS.verb
                }
                val objectValue = it.getString("object")
                // Maps the verb to an event name, where LIKE and MENTION also depend on the object
                // extra, matched ignoring case, and yield null when object is absent. For example,
                // a LIKE push whose object equals the like-comment type gives like_comment, and
                // any other object gives like_ixdenex. Unlisted verbs, including OTHERS, give
                // null.
                val eventName = when {
                    verb == NotificationVerb.FOLLOW.verb -> "follow_user"
                    verb == NotificationVerb.LIKE.verb -> objectValue?.let { objectValue ->
                        if (objectValue.equals(RawNotificationObjectType.LIKECOMMENT.type, true)) {
                            "like_comment"
                        } else {
                            "like_ixdenex"
                        }
                    }
                    verb == NotificationVerb.COMMENT.verb -> "comment_ixdenex"
                    verb == NotificationVerb.MENTION.verb -> objectValue?.let { objectValue ->
                        if (objectValue.equals(RawNotificationObjectType.MENTIONCOMMENT.type, true)) {
                            "tag_user_comment"
                        } else {
                            "tag_user_ixdenex"
                        }
                    }
                    verb == NotificationVerb.ACCEPT.verb -> "accept_collaborator_request"
                    verb == NotificationVerb.MAKE.verb -> "make_collaborator"
                    verb == NotificationVerb.BAN.verb -> "ixdenex_banned"
                    verb == NotificationVerb.ADD.verb -> "add_ixdenex_to_channel"
                    verb == NotificationVerb.MUTE.verb -> "audio_remove"
                    verb == NotificationVerb.JOIN.verb -> "join_channel"
                    verb == NotificationVerb.USE.verb -> "reuse_clip"
                    verb == NotificationVerb.IXDENEX_POST.verb -> "follower_posted"
                    else -> null
                }
                // The actor name becomes the event source.
                val senderId = it.get("actor_name")?.toString()
                Analytics.getEventTrackers().track(
                    NotificationsEvent.PushOpen(
                        message = content,
                        deeplink = deeplink,
                        notificationType = eventName,
                        source = senderId,
                        type = label
                    )
                )
            } else if (it.containsKey("lp_message") || it.containsKey("_lpm") || it.containsKey("_lpx")) {
                // Reached only without a source extra, when any of the three Leanplum keys is
                // present; the message comes from lp_message and is null when only _lpm or _lpx is
                // set.
                val content = it.get("lp_message")?.toString()
                Analytics.getEventTrackers().track(
                    NotificationsEvent.PushOpen(
                        message = content,
                        deeplink = deeplink,
                        notificationType = null,
                        source = "leanplum",
                        type = NotificationVerb.OTHERS.verb
                    )
                )
            }
        }
    }
}
