/*
 * Defines video and comment actions as analytics events. Most subclasses build a property map once
 * in their constructor, expose it through properties, and pick tracker classes from
 * EventTracker.TrackerRegistry, adding moEngage to a registry group with + where both are wanted.
 * TapVideoOptionsEvent instead emits two sub-events with separate names, keys and tracker sets.
 * Each class overrides toString with a label listing its constructor values.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import kotlin.reflect.KClass

sealed class VideoAnalyticsEvent(name: String) : TrackingEvent(name) {
    data class ReportVideoEvent(
        val ownerId: String?,
        val userId: String?,
        val videoId: String?,
    ) : VideoAnalyticsEvent(
        name = "report_video"
    ) {
        /**
         * Snapshot of the three ids taken at construction; null ids remain as keys with null
         * values.
         */
        private val params = mapOf(
            "owner_id" to ownerId,
            "user_id" to userId,
            "video_id" to videoId
        )

        override val properties: Map<String, String?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                // Registry group plus moEngage, combined as a set so a tracker present in both is
                // listed once.
                amplitudeAndFirebase + moEngage
            }

        override fun toString(): String = "ReportVideo(ownerId=$ownerId, userId=$userId, videoId=$videoId)"
    }

    data class DownloadVideoEvent(
        val video: FeedVideoUiModel,
        val rank: Int,
        val source: Source?,
        val userId: String?,
    ) : VideoAnalyticsEvent(
        name = "Download Video from Ixdenex"
    ) {
        /**
         * Read once while the event is constructed, so "Username" reflects whoever is current at
         * that moment and is null when getCurrentUser returns null.
         */
        private val user = getCurrentUser()

        /**
         * Values are not all strings (rank is an Int), hence properties is typed Map<String,
         * Any?>; "Owner Username" is read from the video's owner while "Username" comes from the
         * current user.
         */
        private val params = mapOf(
            "Is own" to video.owned,
            "Owner Username" to video.owner.name,
            "Rank" to rank,
            "Source" to source?.name,
            "Username" to user?.username,
            "user_id" to userId,
            "video_id" to video.videoId,
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                videoActionTrackers
            }

        override fun toString(): String =
            "DownloadVideoFromIxdenex(video=$video, rank=$rank, source=$source, userId=$userId)"
    }

    data class TapVideoOptionsEvent(
        val source: Source?,
    ) : VideoAnalyticsEvent(
        name = "Tap Video Options"
    ) {
        /**
         * Instead of overriding properties and trackers, this event declares two sub-events built
         * with withTrackers: the first passes no name, uses a capitalised "Source" key and targets
         * amplitude only; the second is named "tap_video_options", uses a lowercase "source" key
         * and an empty tracker set. Both read source?.name, so a null source gives a null value.
         */
        override val subEvents: List<TrackingEvent>
            get() = listOf(
                withTrackers(setOf(EventTracker.TrackerRegistry.amplitude), properties = mapOf("Source" to source?.name)),
                withTrackers(emptySet(), name = "tap_video_options", properties = mapOf("source" to source?.name)),
            )

        override fun toString(): String = "TapVideoOptions(source=$source)"
    }

    data class ReportCommentEvent(
        val commenterId: String?,
        val userId: String?,
        val videoId: String?,
    ) : VideoAnalyticsEvent(
        name = "report_comment"
    ) {
        private val params = mapOf(
            "commenter_id" to commenterId,
            "user_id" to userId,
            "video_id" to videoId
        )

        override val properties: Map<String, String?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                amplitudeAndFirebase + moEngage
            }

        override fun toString(): String = "ReportComment(commenterId=$commenterId, userId=$userId, videoId=$videoId)"
    }

    data class CopyVideoLinkEvent(
        val userId: String?,
        val videoId: String?,
    ) : VideoAnalyticsEvent(
        name = "copy_video_link"
    ) {
        private val params = mapOf(
            "user_id" to userId,
            "video_id" to videoId
        )

        override val properties: Map<String, String?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                amplitudeAndFirebase + moEngage
            }

        override fun toString(): String = "CopyVideoLink(userId=$userId, videoId=$videoId)"
    }

    data class EditIxdenexInfoEvent(
        val userId: String?,
        val videoId: String?,
    ) : VideoAnalyticsEvent(
        name = "edit_ixdenex_info"
    ) {
        private val params = mapOf(
            "user_id" to userId,
            "video_id" to videoId
        )

        override val properties: Map<String, String?>
            get() = params

        /**
         * Unlike the report and copy-link events, this one leaves out moEngage.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                amplitudeAndFirebase
            }

        override fun toString(): String = "EditIxdenexInfo(userId=$userId, videoId=$videoId)"
    }

    data class DeleteIxdenexEvent(
        val it: FeedVideoUiModel,
    ) : VideoAnalyticsEvent(
        name = "Delete Ixdenex"
    ) {
        /**
         * Keys come from the FeedVideoUiModel passed in as it: privacy flag, caption, owner name
         * and video id, all captured when the event is built.
         */
        private val params = mapOf(
            "Privacy" to it.isPrivate,
            "Caption" to it.caption,
            "Username" to it.owner.name,
            "Ixdenex ID" to it.videoId,
        )

        override val properties: Map<String, Any?>
            get() = params

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.TrackerRegistry.run {
                videoActionTrackers
            }

        override fun toString(): String = "DeleteIxdenex(it=$it)"
    }
}
