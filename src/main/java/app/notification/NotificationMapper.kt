/*
 * Converts domain Notification records into NotificationUiData for display. Null text fields
 * become empty strings, UTC timestamps become display strings, and each verb gets a localized
 * message. toNotificationItems calls formatTimestamp and buildMessage for each record.
 * mergeWithOld then combines a freshly fetched list with the one already shown. All strings come
 * from the application Context that Hilt injects, so messages follow the app's current resources.
 */
package app.notification

import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

import android.content.Context
import app.util2.DateUtils as DateFormatter
import com.ixdenex.android.R
import com.ixdenex.android.domain.entity.social.notifications.Notification
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class NotificationMapper @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * The output keeps the input's order, with one item per record.
     */
    fun toNotificationItems(
        list: List<Notification>
    ) = list.map {
        // Null text fields become empty strings; actorImage fills both actorImage and
        // url.
        NotificationUiData(
            id = it.id ?: "",
            verb = it.verb ?: "",
            timeStamp = formatTimestamp(it.timestamp),
            message = buildMessage(
                it.verb,
                it.actor ?: "",
                it.text ?: "",
                it.notificationObject,
                it.notificationObjectName ?: "",
                it.message ?: ""
            ),
            actor = it.actor ?: "",
            objectId = it.objectId() ?: "",
            objectName = it.notificationObjectName ?: "",
            actorImage = it.actorImage ?: "",
            isChallenge = it.isChallenge,
            postId = it.postId ?: "",
            channelID = it.channelId ?: "",
            notificationUrl = it.notificationObjectUrl ?: "",
            url = it.actorImage ?: "",
            objectType = it.objectType(),
            following = it.following,
            isVerified = it.isVerified,
            objectMap = it.objectMap(),
            data = it.data,
            text = it.text ?: "",
            isRead = it.isRead
        )
    }

    /**
     * Branches are tested top to bottom, and the first match wins. The exact-equality checks come
     * first, and the rest match by prefix with startsWith. A verb that begins with an earlier
     * branch's string is therefore claimed by that branch, so reordering branches can change which
     * message is shown.
     */
    fun buildMessage(
        verb: String?,
        actor: String,
        text: String,
        notificationObj: String?,
        notificationObjName: String,
        message: String
    ): NotificationUiData.MessageData {
        return when {
            // A null verb shows the record's own message unchanged. This branch must stay first:
            // the startsWith checks below depend on verb being non-null.
            verb == null -> NotificationUiData.MessageData(message, shouldShowThumbnail = true)
            verb == Notification.NotificationVerb.BAN.verb -> {
                NotificationUiData.MessageData(
                    context.getString(R.string.notification_ixdenex_banned),
                    shouldShowThumbnail = true
                )
            }
            verb == Notification.NotificationVerb.APPEAL_PENDING.verb -> {
                NotificationUiData.MessageData(
                    context.getString(R.string.notification_ixdenex_appeal_pending),
                    shouldShowThumbnail = true
                )
            }
            verb == Notification.NotificationVerb.APPEAL_APPROVED.verb -> {
                NotificationUiData.MessageData(
                    context.getString(R.string.notification_ixdenex_appeal_approved),
                    shouldShowThumbnail = true
                )
            }
            verb == Notification.NotificationVerb.APPEAL_REJECTED.verb -> {
                NotificationUiData.MessageData(
                    context.getString(R.string.notification_ixdenex_appeal_rejected),
                    shouldShowThumbnail = true
                )
            }
            verb == Notification.NotificationVerb.SUPERLIKE.verb -> {
                NotificationUiData.MessageData(
                    context.getString(R.string.message_notif_superlike, actor),
                    shouldShowThumbnail = true
                )
            }
            // No flag is passed here, so MessageData's defaults apply, as they do for ACCEPT
            // below.
            verb == Notification.NotificationVerb.EARN_SUPERLIKE.verb -> {
                NotificationUiData.MessageData(
                    context.getString(R.string.message_notif_earn_superlike)
                )
            }
            // The object type is compared ignoring case. If notificationObj is null, the message
            // is an empty string, whereas MENTION falls back to the caption text in that case.
            verb.startsWith(Notification.NotificationVerb.LIKE.verb) -> {
                val messageStr =
                    if (notificationObj != null) {
                        if (notificationObj.equals(Notification.RawNotificationObjectType.LIKECOMMENT.type, true)) {
                            context.getString(R.string.message_notif_like_comment, actor, text)
                        } else {
                            context.getString(R.string.message_notif_like, actor)
                        }
                    } else {
                        ""
                    }
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            // Follow is the only branch that sets shouldShowActionUser rather than shouldShowThumbnail.
            verb.startsWith(Notification.NotificationVerb.FOLLOW.verb) -> {
                val messageStr = context.getString(R.string.message_notif_follow, actor)
                NotificationUiData.MessageData(messageStr, shouldShowActionUser = true)
            }
            verb.startsWith(Notification.NotificationVerb.MENTION.verb) -> {
                val messageStr =
                    if (notificationObj != null) {
                        if (notificationObj.equals(Notification.RawNotificationObjectType.MENTIONCOMMENT.type, true)) {
                            context.getString(R.string.message_notif_mention_comment, actor, text)
                        } else {
                            context.getString(R.string.message_notif_mention_caption, actor)
                        }
                    } else {
                        // A null object type gives the same caption message as a non-comment
                        // mention.
                        context.getString(R.string.message_notif_mention_caption, actor)
                    }
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.ADD.verb) -> {
                val messageStr =
                    context.getString(
                        R.string.message_notif_add_ixdenex_channel,
                        actor,
                        notificationObjName
                    )
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.JOIN.verb) -> {
                val messageStr =
                    context.getString(R.string.message_notif_user_joined_channel, actor, notificationObjName)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.ACCEPT.verb) -> {
                val messageStr =
                    context.getString(R.string.message_notif_collab_request_accepted, notificationObjName)
                NotificationUiData.MessageData(messageStr)
            }
            verb.startsWith(Notification.NotificationVerb.USE.verb) -> {
                val messageStr =
                    context.getString(R.string.message_notif_reused_clip, actor)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.MAKE.verb) -> {
                val messageStr =
                    context.getString(R.string.message_notif_made_collab, actor, notificationObjName)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.MUTE.verb) -> {
                val messageStr = context.getString(R.string.label_music_copy_right_issue)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.POST.verb) -> {
                val messageStr =
                    context.getString(R.string.message_notif_added_post_on_channel, actor, notificationObjName)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            verb.startsWith(Notification.NotificationVerb.IXDENEX_POST.verb) -> {
                val messageStr = context.getString(R.string.message_notif_posted_ixdenex, actor)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
            else -> {
                val messageStr = context.getString(R.string.message_notif_comment, actor, text)
                NotificationUiData.MessageData(messageStr, shouldShowThumbnail = true)
            }
        }
    }

    /**
     * Example: new=[B,A'] and old=[X,B,A]. B sits at index 1 in old, so the result is [B,A'] +
     * [A]. distinctBy keeps the first item per id, which gives [B,A']: X is dropped, and the new
     * A' wins over the old A. If new=[C] and old=[B,A], C is not found, so the result is [C,B,A].
     * An empty new list matches nothing, because no id equals null, so old comes back
     * deduplicated.
     */
    fun mergeWithOld(
        new: List<NotificationUiData>,
        old: List<NotificationUiData>
    ): List<NotificationUiData> {
        // Find the position of the most recent notification in the old list
        val latestIndex = old.indexOfFirst { it.id == new.firstOrNull()?.id }
        val adjustedList = if (latestIndex != -1) {
            // Old entries up to and including the match are discarded, including those shown above
            // it.
            new + old.subList(latestIndex + 1, old.size)
        } else {
            new + old
        }
        // Return the list with duplicates removed
        return adjustedList.distinctBy { it.id }
    }

    /**
     * Parses the given UTC time stamp and formats it for display.
     *
     * @param timeStamp given timestamp in the format: yyyy-MM-dd'T'HH:mm:ss'Z'
     * @return formatted string, or an empty string when [timeStamp] is null
     */
    fun formatTimestamp(timeStamp: String?): String =
        timeStamp?.let {
            // A new formatter is built on every call, since SimpleDateFormat instances are not
            // thread-safe.
            val dataFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            // The 'Z' is a quoted literal, so the pattern does not read a zone. Setting UTC makes
            // a value ending in 10:00:00Z parse as 10:00 UTC rather than 10:00 device time.
            dataFormat.timeZone = TimeZone.getTimeZone("UTC")
            // A string that does not match the pattern makes parse throw ParseException, which is
            // not caught here.
            val date = dataFormat.parse(timeStamp)
            DateFormatter.formatForDisplay(date)
        } ?: ""
}
