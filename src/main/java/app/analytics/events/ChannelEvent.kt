/*
 * Defines the channel analytics events as a sealed hierarchy of TrackingEvent subclasses. Each one
 * fixes an event name, a set of tracker classes and a map of snake_case property names to values.
 * Nullable inputs are read with safe calls, so a missing channel, source or music item becomes a
 * null value rather than a missing key. ChannelItemEvent and ChannelTabEvent build one shared
 * property map, so their subclasses only pass constructor values through, and the tab subclasses
 * also choose their trackers. AddIxdenex instead returns two sub-events that send different
 * trackers different field sets.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import app.util2.DateUtils
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.ui.screen.channels.main.music.MusicListItem
import com.ixdenex.android.app.ui.screen.feed.core.FeedStaticChannel
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import kotlin.reflect.KClass

sealed class ChannelEvent(
    eventName: String
) : TrackingEvent(eventName) {

    /**
     * Shared base for the page-view and join events, which send identical property maps under
     * different event names; subclasses supply only the constructor values.
     */
    sealed class ChannelItemEvent(
        eventName: String,
        private val channel: UGChannel,
        private val rank: String?,
        private val section: Source?,
        private val source: Source?,
        private val userId: String?
    ) : ChannelEvent(eventName) {
        /**
         * Both item events send to the combined Amplitude/Firebase set plus moEngage.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        /**
         * A getter, so the map is rebuilt from the stored fields on every read. Channel category
         * name and slug go into separate primary and secondary keys, and Source values are sent by
         * their enum name.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "channel_category_primary" to channel.category?.name,
                "channel_category_secondary" to channel.category?.slug,
                "channel_creation_time" to channel.createdDate,
                "channel_id" to channel.id,
                "channel_owner_id" to channel.ownerId,
                "privacy" to channel.privacy,
                "rank" to rank,
                "section" to section?.name,
                "source" to source?.name,
                "user_id" to userId
            )

        /**
         * The constructor order (source before rank) differs from the parent's (rank, section,
         * source), so values are re-sorted positionally in the super call; swapping arguments
         * there would silently mislabel rank, section and source.
         */
        data class PageView(
            private val channelData: UGChannel,
            private val actionSource: Source?,
            private val itemRank: String?,
            private val itemSection: Source?,
            private val viewingUserId: String?
        ) : ChannelItemEvent("channel_page_view", channelData, itemRank, itemSection, actionSource, viewingUserId)

        /**
         * Only channel and source are required; rank, section and user id default to null, so a
         * bare Join(channel, source) sends null for those three keys.
         */
        data class Join(
            private val channelData: UGChannel,
            private val actionSource: Source?,
            private val itemRank: String? = null,
            private val itemSection: Source? = null,
            private val joiningUserId: String? = null
        ) : ChannelItemEvent("channel_join", channelData, itemRank, itemSection, actionSource, joiningUserId)
    }

    data class Explore(
        private val source: Source?,
        private val type: Type?,
        private val userId: String?
    ) : ChannelEvent("channel_explore") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        /**
         * Stored, not a getter: the map is built once at construction from the immutable
         * constructor values.
         */
        override val properties: Map<String, Any?> = mapOf(
            "source" to source?.name,
            "user_id" to userId,
            "type" to type?.name
        )
    }

    data class Creation(
        private val channel: UGChannel,
        private val userId: String?
    ) : ChannelEvent("channel_creation") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, Any?> = mapOf(
            "channel_description" to channel.description,
            "channel_id" to channel.id,
            "channel_name" to channel.name,
            "user_id" to userId
        )
    }

    /**
     * The music item is nullable, so with no song selected the artist, song and song_id keys are
     * all sent as null.
     */
    data class ChannelCoverSong(
        private val music: MusicListItem.MusicItem?,
        private val channelId: String?,
        private val userId: String?
    ) : ChannelEvent("channel_cover_song") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        override val properties: Map<String, Any?>
            get() = mapOf(
                "artist" to music?.artistName,
                "channel_id" to channelId,
                "song" to music?.title,
                "song_id" to music?.id,
                "user_id" to userId
            )
    }

    /**
     * Describes adding one video to several channels at once; per-channel fields are sent as lists
     * rather than as one event per channel.
     */
    data class AddIxdenex(
        private val ixdenex: FeedVideoUiModel,
        private val channelsAdded: List<UGChannel>,
        private val source: Source?,
        private val userId: String?
    ) : ChannelEvent("channel_add_ixdenex") {
        /**
         * These five lists are built by mapping channelsAdded in order, so index i of each refers
         * to the same channel. An empty channelsAdded yields five empty lists, not nulls.
         */
        private val channelIds = channelsAdded.map { it.id }
        private val privacies = channelsAdded.map { it.privacy }
        private val ownerIds = channelsAdded.map { it.ownerId }
        private val channelTypes = channelsAdded.map { it.category?.slug }
        private val roles = channelsAdded.map { it.role }
        private val music = ixdenex.music

        // One event for the general trackers and one with the raw fields for Kinesis
        override val subEvents: List<TrackingEvent> get() {
            // Both sub-events are rebuilt on each read. The first uses readable keys and
            // Source.name. The second, for Kinesis, adds role and private_channel, renames user_id
            // to uid and passes the Source object itself rather than its name.
            return listOf(
                withTrackers(
                    EventTracker.amplitudeAndFirebase + EventTracker.moEngage,
                    properties = mapOf(
                        "artist" to music?.artist,
                        "category" to ixdenex.categorySlugs,
                        "channel_id" to channelIds,
                        "channel_owner_id" to ownerIds,
                        "channel_type" to channelTypes,
                        "owner_id" to ixdenex.owner.id,
                        "privacy" to ixdenex.isPrivate,
                        "source" to source?.name,
                        "user_id" to userId,
                        "video_id" to ixdenex.videoId
                    )
                ),
                withTrackers(
                    EventTracker.kinesis,
                    properties = mapOf(
                        "artist" to music?.artist,
                        "channel_id" to channelIds,
                        "channel_owner_id" to ownerIds,
                        "channel_type" to channelTypes,
                        "owner_id" to ixdenex.owner.id,
                        "role" to roles,
                        "private_channel" to privacies,
                        "privacy" to ixdenex.isPrivate,
                        "source" to source,
                        "uid" to userId,
                        "video_id" to ixdenex.videoId
                    )
                )
            )
        }
    }

    /**
     * hasLeft picks who is recorded as removing the user: true means they left themselves, false
     * means the channel creator removed them.
     */
    data class ChannelLeft(
        private val channel: UGChannel?,
        private val hasLeft: Boolean,
        private val userId: String?
    ) : ChannelEvent("channel_left") {
        private val removedBy: Type.RemovedBy =
            if (hasLeft) Type.RemovedBy.Themselves else Type.RemovedBy.Creator

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channel?.id,
            "channel_type" to channel?.category?.slug,
            "removed_by" to removedBy.name,
            "user_id" to userId
        )
    }

    /**
     * Reports which feed the user switched to, reducing the channel to a coarse type label.
     */
    data class ChannelSwitch(
        private val channel: UGChannel
    ) : ChannelEvent("channel_switch") {

        /**
         * Only static channels are matched by slug. A static channel whose slug equals FOR_YOU's
         * gives "for_you", a static one with an unmatched slug gives "static", and any non-static
         * channel gives "non_static" whatever its slug.
         */
        private val type = if (channel.static) {
            when (channel.slug) {
                FeedStaticChannel.FOR_YOU.slug -> "for_you"
                FeedStaticChannel.FOLLOWING.slug -> "following"
                FeedStaticChannel.LEADERBOARD.slug -> "leaderboard"
                else -> "static"
            }
        } else {
            "non_static"
        }
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channel.id,
            "type" to type
        )
    }

    data class ReportChannel(
        private val channel: UGChannel?,
        private val userId: String?
    ) : ChannelEvent("report_channel") {

        /**
         * Builds its own two-element set of Amplitude and moEngage instead of using the combined
         * Amplitude/Firebase set used by most other events here.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude, EventTracker.moEngage)

        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channel?.id,
            "channel_type" to channel?.category?.slug,
            "owner_id" to channel?.ownerId,
            "user_id" to userId
        )
    }

    data class DescriptionLink(
        private val channel: UGChannel
    ) : ChannelEvent("channel_description_link") {

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channel.id,
            "channel_owner_id" to channel.ownerId
        )
    }

    /**
     * Because the map is stored, getCurrentUser() runs once when the event is constructed. A null
     * current user gives a null user_id, and the userId parameter is never read.
     */
    data class CollaboratorRequest(
        private val channel: UGChannel?,
        private val source: Source?,
        private val userId: String?
    ) : ChannelEvent("channel_collaborator_request") {

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        // "user_id" is taken from the signed-in user, not from userId
        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channel?.id,
            "channel_owner_id" to channel?.ownerId,
            "channel_type" to channel?.category?.slug,
            "source" to source?.name,
            "user_id" to getCurrentUser()?.id
        )
    }

    /**
     * Takes pre-extracted strings instead of a UGChannel, so callers must supply the category slug
     * themselves as channelType.
     */
    data class CollaboratorConfirm(
        private val channelId: String?,
        private val channelOwnerId: String?,
        private val channelType: String?,
        private val userId: String?
    ) : ChannelEvent("channel_collaborator_confirm") {

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channelId,
            "channel_owner_id" to channelOwnerId,
            "channel_type" to channelType,
            "user_id" to userId
        )
    }

    /**
     * startTime is a millisecond timestamp formatted into a "yyyy-MM-dd HH:mm:ss" string when the
     * event is constructed. As with CollaboratorRequest, the userId parameter is not used in the
     * map.
     */
    data class SessionDuration(
        private val channelId: String?,
        private val channelOwnerId: String?,
        private val source: Source?,
        private val startTime: Long,
        private val userId: String?
    ) : ChannelEvent("channel_duration") {
        /**
         * Returns an empty tracker set, so this event names no tracker classes of its own.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = emptySet()

        // "uid" is taken from the signed-in user, not from userId
        override val properties: Map<String, Any?> = mapOf(
            "channel_id" to channelId,
            "channel_owner_id" to channelOwnerId,
            "source" to source?.name,
            "start_time" to DateUtils.formatMillis(startTime, "yyyy-MM-dd HH:mm:ss"),
            "uid" to currentUserId()
        )
    }

    /**
     * resultCount is sent under the key "result"; a search with no hits sends 0, and a null
     * keyword is sent as null.
     */
    data class SearchChannelKeyword(
        private val keyword: String?,
        private val resultCount: Int,
        private val userId: String?
    ) : ChannelEvent("channel_keyword_search") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        override val properties: Map<String, Any?>
            get() = mapOf(
                "keyword" to keyword,
                "result" to resultCount,
                "user_id" to userId
            )
    }

    /**
     * Unlike most events here, category and source are non-null, so source.name is read without a
     * safe call.
     */
    data class ExploreChannelCategory(
        private val category: String,
        private val source: Source,
        private val userId: String?
    ) : ChannelEvent("channel_category_explore") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        override val properties: Map<String, Any?>
            get() = mapOf(
                "category" to category,
                "source" to source.name,
                "user_id" to userId
            )
    }

    data class ChannelRequestsClick(
        private val userId: String?
    ) : ChannelEvent("channel_request_click") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId
            )
    }

    /**
     * The class name refers to a tab click, but the event name sent is "my_channel_explore".
     */
    data class MyChannelTabClick(
        private val userId: String?
    ) : ChannelEvent("my_channel_explore") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId
            )
    }

    /**
     * Subclasses differ only in event name and trackers, and they share this property map. Among
     * them, only the Ixdenex tab leaves out moEngage.
     */
    sealed class ChannelTabEvent(
        eventName: String,
        private val subjectChannelId: String?,
        private val viewingUserId: String?
    ) : ChannelEvent(eventName) {

        /**
         * A getter shared by all four tab events; both values may be null and are then sent as
         * null.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "channel_id" to subjectChannelId,
                "user_id" to viewingUserId
            )

        /**
         * Each tab subclass passes its own channelId and userId straight through to the parent's
         * fields and only overrides trackers.
         */
        data class Clips(
            private val channelId: String?,
            private val userId: String?
        ) : ChannelTabEvent("channel_clips_tab", channelId, userId) {
            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
        }

        data class Ixdenex(
            private val channelId: String?,
            private val userId: String?
        ) : ChannelTabEvent("channel_ixdenex_tab", channelId, userId) {
            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.amplitudeAndFirebase
        }

        data class Music(
            private val channelId: String?,
            private val userId: String?
        ) : ChannelTabEvent("channel_music_tab", channelId, userId) {
            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
        }

        data class Post(
            private val channelId: String?,
            private val userId: String?
        ) : ChannelTabEvent("channel_post_tab", channelId, userId) {
            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
        }
    }
}
