/*
 * Defines clip-related analytics events as a sealed TrackingEvent hierarchy; each subclass fixes
 * its event name through the superclass constructor and chooses its trackers from
 * EventTracker.TrackerRegistry. Most subclasses also turn their constructor arguments into a
 * properties map with snake_case keys. That map is built once, when the event is constructed,
 * while each trackers getter runs again on every access. Null inputs stay in the maps as null
 * values; their keys are not removed.
 */
package com.ixdenex.android.component.metrics.events.types

import analytics.TrackingEvent
import com.ixdenex.android.R
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.media.AtomicClip
import com.ixdenex.android.domain.entity.media.ClipTag
import app.analytics.events.mergeClipTags
import app.analytics.EventTracker
import app.user.currentUserId

/**
 * Being sealed, every event type is declared here, so a when over ClipEvent can list all cases
 * without an else branch.
 */
sealed class ClipEvent(name: String) : TrackingEvent(name) {

    /**
     * CONTENT SELECT
     */

    object ContentSelectPageEvent : ClipEvent(
        name = "content_select_page"
    ) {
        /**
         * Returns the registry's mobileTrackers group rather than a fixed set of trackers, unlike
         * the data classes below.
         */
        override val trackers
            get() = EventTracker.TrackerRegistry.mobileTrackers
    }

    /**
     * Defines no properties of its own, so only the event name and tracker group reach the
     * trackers.
     */
    object ContentSelectPageNextEvent : ClipEvent(
        name = "content_select_page_next"
    ) {
        override val trackers
            get() = EventTracker.TrackerRegistry.mobileTrackers
    }

    /**
     * VIDEO CLIPS
     */

    data class KeywordSearch(
        val searchKeyword: String?,
        val searchResultCount: Int,
        val userId: String?
    ) : ClipEvent(
        name = "clip_keyword_search"
    ) {
        /**
         * Each access builds a new set from the registry's current tracker references.
         */
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * The result count is stored as an Int, so a search with no matches sends 0, not null.
         */
        override val properties: Map<String, Any?> = mapOf(
            "keyword" to searchKeyword,
            "return_result" to searchResultCount,
            "user_id" to userId
        )
    }

    /**
     * The fields with default values may be left out by callers; every one of them still appears
     * in the map, as false or null.
     */
    data class Preview(
        val isCarouselView: Boolean = false,
        val categoryTag: List<String>? = null,
        val clipId: String?,
        val clipsTags: List<ClipTag>? = null,
        val clipsTagsText: List<String>? = null,
        val source: Source?,
        val userId: String?,
        val videoId: String? = null
    ) : ClipEvent(
        name = "clip_preview"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase,
                EventTracker.TrackerRegistry.kinesis
            )

        /**
         * The clip tag objects and the plain text tags both go through mergeClipTags, which yields
         * the single clips_tag value. The source is sent by its name, or as null when no source is
         * given.
         */
        override val properties: Map<String, Any?> = mapOf(
            "carousel_view" to isCarouselView,
            "category_tag" to categoryTag,
            "clip_id" to clipId,
            "clips_tag" to mergeClipTags(clipsTags, clipsTagsText),
            "source" to source?.name,
            "user_id" to userId,
            "video_id" to videoId
        )
    }

    /**
     * Takes the whole AtomicClip instead of separate fields and reads its id, tags and owner from
     * it.
     */
    data class Favorite(
        val isCarouselView: Boolean = false,
        val videoCategoryTags: List<String>? = null,
        val clip: AtomicClip?,
        val source: Source?,
        val userId: String?,
        val videoId: String? = null
    ) : ClipEvent(
        name = "clip_favorite"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * If clip is null, clip_id, clips_tag and owner_id are all null; otherwise each tag is
         * reduced to its slug, so tags a and b become the list [a, b].
         */
        override val properties: Map<String, Any?> = mapOf(
            "carousel_view" to isCarouselView,
            "category_tag" to videoCategoryTags,
            "clip_id" to clip?.id,
            "clips_tag" to clip?.tags?.map { it.slug },
            "owner_id" to clip?.ownerId,
            "source" to source?.name,
            "user_id" to userId,
            "video_id" to videoId
        )
    }

    data class Share(
        val videoCategoryTags: List<String>? = null,
        val clipId: String?,
        val clipsTags: List<ClipTag>? = null,
        val clipsTagsText: List<String>? = null,
        val source: Source?,
        /**
         * View id of the clicked share option
         */
        val shareTypePackageId: Int,
        val userId: String?,
        val videoId: String? = null
    ) : ClipEvent(
        name = "clips_share"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * The view id of the clicked share option is turned into a type label here, so callers
         * pass R.id values rather than strings.
         */
        override val properties: Map<String, Any?> = mapOf(
            "category_tag" to videoCategoryTags,
            "clips_id" to clipId,
            "clips_tag" to mergeClipTags(clipsTags, clipsTagsText),
            "source" to source?.name,
            "type" to when (shareTypePackageId) {
                R.id.clip_detail_share -> "copy_url"
                R.id.action_share_more -> "more"
                R.id.feed_share_instagram -> "instagram"
                // The Facebook story and feed options both give the label facebook, so the two
                // cannot be told apart in this event.
                R.id.feed_share_facebook_story, R.id.feed_share_facebook_feed -> "facebook"
                R.id.feed_share_messenger -> "messenger"
                R.id.feed_share_whatsapp -> "whatsapp"
                R.id.feed_share_email -> "email"
                // Any id not listed, for example the id of a newly added share option, falls to
                // the else branch and sends type as null.
                R.id.feed_share_snapchat -> "snapchat"
                else -> null
            },
            "user_id" to userId,
            "video_id" to videoId
        )
    }

    data class Rename(
        val clipId: String?
    ) : ClipEvent(
        name = "atomic_renaming"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * Typed as Map<String, String?> because its only value is a nullable string.
         */
        override val properties: Map<String, String?> = mapOf(
            "clip_id" to clipId
        )
    }

    /**
     * If userId is not passed, currentUserId() runs once, at construction. The user id is
     * therefore taken when the event is created, not when it is sent.
     */
    data class Select(
        val categoryTag: List<String>? = null,
        val clipId: String?,
        val clipsTags: List<ClipTag>? = null,
        val clipsTagsText: List<String>? = null,
        val ownerId: String? = null,
        /**
         * Rank of the clip; negative values are not tracked
         */
        val rank: Int = -1,
        val source: Source?,
        val userId: String? = currentUserId(),
        val videoId: String? = null
    ) : ClipEvent(
        name = "clip_select"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * is_owner is true only when ownerId is non-null and equal to userId; a null owner and
         * null user give false. Only the first category tag is sent: ["a","b"] gives "a", and an
         * empty or null list gives null.
         */
        override val properties: Map<String, Any?> = mapOf(
            "category_tag" to categoryTag?.firstOrNull(),
            "clip_id" to clipId,
            "clips_tag" to mergeClipTags(clipsTags, clipsTagsText),
            "is_owner" to (ownerId != null && ownerId == userId),
            "owner_id" to ownerId,
            "rank" to if (rank >= 0) rank else null,
            "source" to source?.name,
            "user_id" to userId,
            "video_id" to videoId
        )
    }

    data class Discard(
        val source: Source?,
        val userId: String?
    ) : ClipEvent(
        name = "clips_discard"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * Both values are nullable strings, so the map is typed narrowly as Map<String, String?>.
         */
        override val properties: Map<String, String?> = mapOf(
            "source" to source?.name,
            "user_id" to userId
        )
    }

    data class Remix(
        val clipId: String?,
        val clipsTags: List<ClipTag>? = null,
        val clipsTagsText: List<String>? = null,
        val clipOwnerId: String?,
        val userId: String?
    ) : ClipEvent(
        name = "clip_remix"
    ) {
        override val trackers
            get() = setOf(
                EventTracker.TrackerRegistry.amplitude,
                EventTracker.TrackerRegistry.moEngage,
                EventTracker.TrackerRegistry.firebase
            )

        /**
         * The owner id comes in from the caller and is sent as is; it is not compared with userId
         * here.
         */
        override val properties: Map<String, Any?> = mapOf(
            "clip_id" to clipId,
            "clip_tag" to mergeClipTags(clipsTags, clipsTagsText),
            "owner_id" to clipOwnerId,
            "user_id" to userId
        )
    }
}
