/*
 * Holds one notification and turns its notificationObject text into typed ids and a single object
 * category. The four id properties call objectMap on every read, which scans all ';'-separated
 * entries. objectType looks only at the text before the first colon. The nested enums hold the raw
 * prefix and verb spellings that these methods compare against. The companion lists a subset of
 * the verb strings.
 */
package com.ixdenex.android.domain.entity.social.notifications

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Java
 * serialization fails at runtime if data holds a value that is not itself Serializable.
 */
data class Notification(
    var id: String? = null,
    var timestamp: String? = null,
    var message: String? = null,
    var text: String? = null,
    var actor: String? = null,
    var actorImage: String? = null,
    var following: Boolean = false,
    var isVerified: Boolean = false,
    var notificationObject: String? = null,
    var notificationObjectName: String? = null,
    var notificationObjectUrl: String? = null,
    var verb: String? = null,
    var isRead: Boolean = false,
    var isSeen: Boolean = false,
    var isChallenge: Boolean = false,
    var data: Any? = null
) : Serializable {

    /**
     * No value is cached, so each read parses the string again. For example, "Clip:5;Ixdenex:9"
     * gives "9", and the result is null when no entry holds "Ixdenex:".
     */
    val ixdenexId: String?
        get() = objectMap()[ObjectType.IXDENEX]

    val channelId: String?
        get() = objectMap()[ObjectType.CHANNEL]

    val clipId: String?
        get() = objectMap()[ObjectType.CLIP]

    /**
     * objectMap is the only source of POST, because objectType has no branch that returns it.
     */
    val postId: String?
        get() = objectMap()[ObjectType.POST]

    /**
     * Only the first colon counts, so "Ixdenex:a;Clip:b" yields "a;Clip:b"; with no colon the
     * whole string is returned.
     */
    fun objectId(): String? = notificationObject?.substringAfter(":")

    // notificationObject holds ';'-separated "Type:id" entries
    fun objectMap(): Map<ObjectType, String> {
        // A later entry of the same type overwrites an earlier one, so "Clip:1;Clip:2" leaves CLIP
        // as "2".
        val map = mutableMapOf<ObjectType, String>()

        // A null notificationObject gives an empty map. Entries that carry none of the four
        // markers are dropped.
        notificationObject?.split(";")?.forEach { string ->
            when {
                // Matching uses contains, not a prefix check, and the first branch that matches
                // wins. So "BannedIxdenex:7" is stored under IXDENEX as "7".
                string.contains("Ixdenex:") -> {
                    // substringAfter cuts at the first occurrence of the marker only, so
                    // "Ixdenex:a:b" stores "a:b".
                    map[ObjectType.IXDENEX] = string.substringAfter("Ixdenex:")
                }
                string.contains("Clip:") -> {
                    map[ObjectType.CLIP] = string.substringAfter("Clip:")
                }
                string.contains("Post:") -> {
                    map[ObjectType.POST] = string.substringAfter("Post:")
                }
                string.contains("Channel:") -> {
                    map[ObjectType.CHANNEL] = string.substringAfter("Channel:")
                }
            }
        }

        // toMap returns a read-only map, so callers cannot add entries to the parsed result.
        return map.toMap()
    }

    /**
     * Only the first entry's prefix is read, so "Clip:1;Ixdenex:2" is CLIP even though objectMap
     * holds both ids.
     */
    fun objectType(): ObjectType {
        // Lowercasing lets "Ixdenex:1" match "ixdenex". A null or unmatched prefix falls through
        // to UNKNOWN.
        val typeString = notificationObject?.substringBefore(":")?.lowercase()

        return when (typeString) {
            RawNotificationObjectType.IXDENEX.type,
            RawNotificationObjectType.MENTIONCOMMENT.type,
            RawNotificationObjectType.LIKECOMMENT.type -> ObjectType.IXDENEX
            RawNotificationObjectType.CHANNEL.type -> ObjectType.CHANNEL
            RawNotificationObjectType.CLIP.type -> ObjectType.CLIP
            RawNotificationObjectType.COMMENT.type -> ObjectType.COMMENT
            // Both the appeal prefix and the bannedlomotif prefix collapse into BAN.
            RawNotificationObjectType.APPEAL.type,
            RawNotificationObjectType.BANNEDLOMOTIF.type -> ObjectType.BAN
            else -> ObjectType.UNKNOWN
        }
    }

    enum class NotificationType {
        FOLLOWING, FOLLOWER, NOTHING
    }

    /**
     * Several names differ from their strings, such as APPEAL_PENDING for "submit_appeal" and POST
     * for "posted". Comparisons must therefore use verb, not name.
     */
    enum class NotificationVerb(val verb: String) {
        LIKE("like"),
        FOLLOW("follow"),
        MENTION("mention"),
        COMMENT("comment"),
        ADD("add"),
        JOIN("join"),
        ACCEPT("accept"),
        USE("use"),
        MAKE("make"),
        REQUEST("request"),
        BAN("ban"),
        APPEAL_PENDING("submit_appeal"),
        APPEAL_APPROVED("ban_approve"),
        APPEAL_REJECTED("ban_reject"),
        MUTE("mute"),
        OTHERS("others"),
        UPLOADED("uploaded"),
        POST("posted"),
        EARN_SUPERLIKE("superlike_earn"),
        SUPERLIKE("superlike"),
        IXDENEX_POST("post")
    }

    enum class ObjectType {
        IXDENEX, CHANNEL, CLIP, COMMENT, POST, BAN, UNKNOWN
    }

    /**
     * All type strings are lowercase, so they can equal the lowercased prefix that objectType
     * builds.
     */
    enum class RawNotificationObjectType(val type: String) {
        IXDENEX("ixdenex"),
        MENTIONCOMMENT("mentioncomment"),
        LIKECOMMENT("likecomment"),
        CHANNEL("channel"),
        CLIP("clip"),
        COMMENT("comment"),
        APPEAL("appeal"),
        BANNEDLOMOTIF("bannedlomotif")
    }

    /**
     * allowedVerbs holds the raw verb strings rather than enum constants, so it is checked against
     * text as received.
     */
    companion object {
        /**
         * REQUEST, OTHERS, UPLOADED, both superlike verbs and IXDENEX_POST ("post", unlike POST's
         * "posted") are left out.
         */
        val allowedVerbs = listOf(
            NotificationVerb.LIKE.verb,
            NotificationVerb.FOLLOW.verb,
            NotificationVerb.MENTION.verb,
            NotificationVerb.COMMENT.verb,
            NotificationVerb.ADD.verb,
            NotificationVerb.JOIN.verb,
            NotificationVerb.ACCEPT.verb,
            NotificationVerb.USE.verb,
            NotificationVerb.MAKE.verb,
            NotificationVerb.BAN.verb,
            NotificationVerb.APPEAL_PENDING.verb,
            NotificationVerb.APPEAL_APPROVED.verb,
            NotificationVerb.APPEAL_REJECTED.verb,
            NotificationVerb.MUTE.verb,
            NotificationVerb.POST.verb
        )
    }
}
