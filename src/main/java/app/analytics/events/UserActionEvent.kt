/*
 * Defines user action analytics events: portrait clicks, follows, reports, username searches and
 * unfollows. Each event supplies a property map and the trackers it goes to, except Follow, which
 * instead returns four sub-events, each with its own name, trackers and properties. Some events
 * read the current user id, either once at construction as a default value or afresh on every
 * property read.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.analytics.recommendationParams
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import kotlin.reflect.KClass

sealed class UserActionEvent(name: String) : TrackingEvent(name) {

    /**
     * userId defaults to the current user at the moment the event is built, not when it is sent.
     */
    data class PortraitClick(
        private val source: Source?,
        private val ownerId: String?,
        private val userId: String? = currentUserId()
    ) : UserActionEvent("portrait_click") {

        /**
         * A getter, so the map is rebuilt on each read; a null source gives a null value.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.name,
                "owner_id" to ownerId,
                "user_id" to userId,
            )
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase
    }

    /**
     * The four sub-events share the feed type, owner, source, user and video ids. The branch one
     * is named follow. The Amplitude and Kinesis ones start from the recommendation params, which
     * the following map overrides on any shared key, and Kinesis also adds recommender_type set to
     * default. currentUserId() runs inside the getter, so each read of subEvents uses whoever is
     * the current user at that time.
     */
    data class Follow(
        private val ownerId: String?,
        private val source: Source,
        private val feedType: String? = null,
        private val videoId: String? = null,
        private val recommendation: Recommendation? = null,
    ) : UserActionEvent("follow_user") {

        // Sent as separate events, each to its own set of trackers.
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                withTrackers(
                    setOf(
                        EventTracker.firebase,
                        EventTracker.moEngage
                    ),
                    "follow_user",
                    mapOf(
                        "feed_type" to feedType,
                        "owner_id" to ownerId,
                        "source" to source.name,
                        "user_id" to currentUserId(),
                        "video_id" to videoId,
                    )
                ),
                withTrackers(
                    setOf(EventTracker.branch),
                    "follow",
                    mapOf(
                        "feed_type" to feedType,
                        "owner_id" to ownerId,
                        "source" to source.name,
                        "user_id" to currentUserId(),
                        "video_id" to videoId,
                    )
                ),
                withTrackers(
                    setOf(EventTracker.amplitude),
                    "follow_user",
                    recommendation.recommendationParams().plus(mapOf(
                        "feed_type" to feedType,
                        "owner_id" to ownerId,
                        "source" to source.name,
                        "user_id" to currentUserId(),
                        "video_id" to videoId,
                    ))
                ),
                withTrackers(
                    setOf(EventTracker.kinesis),
                    "follow_user",
                    recommendation.recommendationParams().plus(mapOf(
                        "feed_type" to feedType,
                        "owner_id" to ownerId,
                        "recommender_type" to "default",
                        "source" to source.name,
                        "user_id" to currentUserId(),
                        "video_id" to videoId,
                    ))
                )
            )
    }

    /**
     * Unlike PortraitClick, the caller must pass userId, since it has no default.
     */
    data class Report(
        private val reportedUserId: String?,
        private val userId: String?,
    ) : UserActionEvent("report_user") {

        /**
         * Fixed at construction; either id may be null and is then sent as a null value.
         */
        override val properties: Map<String, String?> = mapOf(
            "reported_id" to reportedUserId,
            "user_id" to userId
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(
                EventTracker.amplitude,
                EventTracker.firebase,
                EventTracker.moEngage,
            )
    }

    data class UsernameSearch(
        private val searchKeyword: String?,
        private val resultCount: Int
    ) : UserActionEvent("search_username") {

        /**
         * Keys use spaces and capitals as written, and resultCount goes in as a number.
         */
        override val properties: Map<String, Any?> = mapOf(
            "Keyword" to searchKeyword,
            "Number of results" to resultCount
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }

    data class Unfollow(
        private val source: Source?,
        private val username: String?,
    ) : UserActionEvent("Unfollow User") {

        /**
         * A null source maps to a null Source value.
         */
        override val properties: Map<String, String?> = mapOf(
            "Source" to source?.name,
            "User" to username
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }

    data class UnfollowSuccess(
        private val source: Source,
        private val username: String?,
    ) : UserActionEvent("Unfollow User Success") {
        /**
         * Source is non-null here, unlike in Unfollow, so no null-safe call is needed.
         */
        override val properties: Map<String, String?> = mapOf(
            "Source" to source.name,
            "User" to username
        )
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude)
    }
}
