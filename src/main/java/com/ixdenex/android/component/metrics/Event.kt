/*
 * Defines the app's analytics events as a closed hierarchy: each case fixes an event name and
 * builds a key/value map of properties from whatever it was given. Callers construct an instance
 * at the moment something happens and read name and properties to report it. Most cases take the
 * current user id as a constructor default, so it is fixed when the event is created. NavClick and
 * ChannelAction instead call AnalyticsUtils.getUserId() each time properties is read. Nullable
 * inputs become null values in the map, so a key is present even when its value is missing.
 */
package com.ixdenex.android.component.metrics

import com.ixdenex.android.app.data.analytics.AnalyticsUtils
import com.ixdenex.android.app.ui.screen.channels.main.music.MusicListItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import app.util2.DateUtils

/**
 * Standardized event list
 */
sealed class Event(val name: String) {
    /**
     * Events with no extra data, such as AppCrash, inherit this empty map. Subclasses override it
     * with a getter, so the map is rebuilt on every read rather than stored.
     */
    open val properties: Map<String, Any?>
        get() = emptyMap()

    /**
     * A singleton that reports only its name, with no properties.
     */
    object AppCrash : Event("app_crash")

    /**
     * The userId default is evaluated when an instance is built. For the objects below, that
     * happens once, on first use of each object, so properties reads the current user id on every
     * access instead.
     */
    sealed class NavClick(name: String, private val userId: String? = AnalyticsUtils.getUserId()) : Event(name) {
        // The four navigation objects differ only in the event name; all share the user_id
        // property built below.
        object NavClickFeed : NavClick("nav_click_feed")

        object NavClickDiscover : NavClick("nav_click_discover")

        object NavClickPersonalInfo : NavClick("nav_click_personal_info")

        object NavClickChannel : NavClick("nav_click_channel")

        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to AnalyticsUtils.getUserId(),
            )
    }

    /**
     * One event name is shared by every landing case, and the page category tells them apart. The
     * subclasses pass their own fields up as category, id and deepLink. Those base fields, not the
     * subclass fields, are what properties reads.
     */
    sealed class LandingPage(
        private val category: Source.PageCategory,
        private val id: String?,
        private val deepLink: String?
    ) : Event("landing_page") {
        data class Feed(private val videoId: String?, private val deeplinkUrl: String?) :
            LandingPage(Source.PageCategory.Feed, videoId, deeplinkUrl)

        data class ClipDetails(private val clipId: String?, private val deeplinkUrl: String?) :
            LandingPage(Source.PageCategory.ClipDetail, clipId, deeplinkUrl)

        data class ClipDiscovery(private val deeplinkUrl: String?) :
            LandingPage(Source.PageCategory.ClipDiscovery, null, deeplinkUrl)

        data class Channel(private val channelId: String?, private val deeplinkUrl: String?) :
            LandingPage(Source.PageCategory.Channel, channelId, deeplinkUrl)

        data class Hashtag(private val hashtagName: String?, private val deeplinkUrl: String?) :
            LandingPage(Source.PageCategory.Hashtag, hashtagName, deeplinkUrl)

        /**
         * The map always has three entries: deep_link, page_category and one key that depends on
         * the category. For example, Feed("v1", "u") gives deep_link=u, page_category=Feed's value
         * and video_id=v1. Hashtag puts its name under hashtag_name. ClipDiscovery always writes
         * clip_id as null, because it has no id to report. Adding a new PageCategory subtype means
         * adding a branch to the when here.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "deep_link" to deepLink,
                "page_category" to category.value,
                when(category) {
                    is Source.PageCategory.Channel -> "channel_id" to id
                    is Source.PageCategory.Hashtag -> "hashtag_name" to id
                    is Source.PageCategory.Feed -> "video_id" to id
                    is Source.PageCategory.ClipDetail -> "clip_id" to id
                    is Source.PageCategory.ClipDiscovery -> "clip_id" to null
                },
            )
    }

    /**
     * The userId default is evaluated each time a tab data class is constructed, so it reflects
     * the user at the moment the event was created, not when it is sent.
     */
    sealed class ChannelTab(
        name: String,
        private val channelId: String?,
        private val userId: String? = AnalyticsUtils.getUserId()
    ) : Event(name) {
        /**
         * Each tab subclass forwards its id as the base channelId. The four differ only in the
         * event name they pass.
         */
        data class Ixdenex(private val id: String?) : ChannelTab("channel_ixdenex_tab", id)

        data class Clips(private val id: String?) : ChannelTab("channel_clips_tab", id)

        data class Post(private val id: String?) : ChannelTab("channel_post_tab", id)

        data class Music(private val id: String?) : ChannelTab("channel_music_tab", id)

        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "channel_id" to channelId,
            )
    }

    /**
     * If music is null, song, song_id and artist are all present in the map with null values.
     */
    data class ChannelCoverSong(private val channelId: String?, private val music: MusicListItem.MusicItem?, private val userId: String? = AnalyticsUtils.getUserId()) : Event("channel_cover_song") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "channel_id" to channelId,
                "song" to music?.title,
                "song_id" to music?.id,
                "artist" to music?.artistName
            )
    }

    sealed class SuperLikeAction(
        name: String,
        private val video: FeedVideoUiModel?,
        private val userId: String? = AnalyticsUtils.getUserId()
    ) : Event(name) {
        /**
         * Null video or null categorySlugs yields an empty string for category rather than null,
         * while the other video-derived keys become null. For example, slugs ["a", "b"] produce
         * "a,b".
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "video_id" to video?.videoId,
                "category" to (video?.categorySlugs?.joinToString(",") ?: ""),
                "participant_id" to video?.owner?.id
            )

        /**
         * Click and Success share the same properties and are told apart only by the event name.
         */
        data class Click(private val ixdenex: FeedVideoUiModel?) :
            SuperLikeAction("click_super_like", ixdenex)

        data class Success(private val ixdenex: FeedVideoUiModel?) :
            SuperLikeAction("super_like_successfully", ixdenex)
    }

    /**
     * Unlike most events here, source is non-null, so the source value is always taken from a real
     * Source.
     */
    data class SuperLikeWebView(
        private val source: Source,
        private val userId: String? = AnalyticsUtils.getUserId()
    ) : Event("super_like_web_view") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "source" to source.value
            )
    }

    data class PauseVideo(
        private val source: Source?,
        private val videoId: String?,
        private val userId: String? = AnalyticsUtils.getUserId()
    ) : Event("pause_video") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.value,
                "user_id" to userId,
                "video_id" to videoId
            )
    }

    /**
     * song and artist are taken from the video's music. They are null when either the model or its
     * music is null.
     */
    data class FeedMusicTap(private val source: Source?, private val feedVideoUiModel: FeedVideoUiModel?, private val userId: String? = AnalyticsUtils.getUserId()) : Event("feed_music_tap") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.value,
                "user_id" to userId,
                "video_id" to feedVideoUiModel?.videoId,
                "song" to feedVideoUiModel?.music?.title,
                "artist" to feedVideoUiModel?.music?.artist
            )
    }

    data class FeedClipTap(private val source: Source?, private val feedVideoUiModel: FeedVideoUiModel?, private val userId: String? = AnalyticsUtils.getUserId()) : Event("feed_clip_tap") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.value,
                "user_id" to userId,
                "video_id" to feedVideoUiModel?.videoId,
            )
    }

    /**
     * like_number reports the like count held by the UI model at construction time; later changes
     * to the model are not reflected in this event.
     */
    data class LikeCountTap(private val source: Source?, private val feedVideoUiModel: FeedVideoUiModel?, private val userId: String? = AnalyticsUtils.getUserId()) : Event("like_count_tap") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "like_number" to feedVideoUiModel?.likeCount,
                "owner_id" to feedVideoUiModel?.owner?.id,
                "source" to source?.value
            )
    }

    data class PortraitClick(private val source: Source?, private val ownerId: String?, private val userId: String? = AnalyticsUtils.getUserId()) : Event("portrait_click") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.value,
                "owner_id" to ownerId,
                "user_id" to userId
            )
    }

    /**
     * channelId is passed separately from the video model, so channel_id does not come from
     * feedVideoUiModel. owner_id does come from the model.
     */
    data class FeedChannelLinkClick(private val source: Source?, private val channelId: String?, private val feedVideoUiModel: FeedVideoUiModel?, private val userId: String? = AnalyticsUtils.getUserId()) : Event("feed_channel_link_click") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.value,
                "video_id" to feedVideoUiModel?.videoId,
                "owner_id" to feedVideoUiModel?.owner?.id,
                "channel_id" to channelId,
                "user_id" to userId

            )
    }

    /**
     * Every banner event reports the same two keys. Only the event name distinguishes appearance
     * from clicks, and SponsoredVideoCTAClick reports under "pinned_ad_click".
     */
    sealed class BannerAd(
        name: String,
        private val videoId: String?,
        private val bannerDeeplink: String?
    ) : Event(name) {

        data class FooterAdAppear(private val id: String?, private val deeplink: String?) :
            BannerAd("bottom_ad_appear", id, deeplink)

        data class FooterAdClick(private val id: String?, private val deeplink: String?) :
            BannerAd("bottom_ad_click", id, deeplink)

        data class SponsoredVideoCTAClick(private val id: String?, private val deeplink: String?) :
            BannerAd("pinned_ad_click", id, deeplink)

        override val properties: Map<String, Any?>
            get() = mapOf(
                "video_id" to videoId,
                "banner_deeplink" to bannerDeeplink
            )
    }

    /**
     * This is the only channel event here that sends no user id.
     */
    data class LivestreamClick(private val channelId: String?) : Event("livestream_click") {
        override val properties: Map<String, Any?>
            get() = mapOf("channel_id" to channelId)
    }

    data class ChannelRequestsClick(private val userId: String? = AnalyticsUtils.getUserId()) : Event("channel_request_click") {
        override val properties: Map<String, Any?>
            get() = mapOf("user_id" to userId)
    }

    sealed class ChannelAction(
        name: String,
        private val channel: UGChannel,
        private val rank: String?,
        private val section: Source?,
        private val source: Source?
    ) : Event(name) {
        /**
         * action_time is formatted from the current time on each read of properties, and uid is
         * looked up on each read. Reading the map later gives a later timestamp than when the
         * event was created. Category fields are null when the channel has no category.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "action_time" to DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"),
                "channel_category_primary" to channel.category?.name,
                "channel_category_secondary" to channel.category?.slug,
                "channel_creation_time" to channel.createdDate,
                "channel_id" to channel.id,
                "channel_owner_id" to channel.ownerId,
                "privacy" to channel.privacy,
                "rank" to rank,
                "section" to section?.value,
                "source" to source?.value,
                "uid" to AnalyticsUtils.getUserId()
            )

        /**
         * The subclass parameters come in the order source, rank, section. They are passed to the
         * base in the order rank, section, source, which matches the base constructor.
         */
        data class PageView(
            private val channelData: UGChannel,
            private val actionSource: Source?,
            private val itemRank: String?,
            private val itemSection: Source?
        ) : ChannelAction("channel_page_view", channelData, itemRank, itemSection, actionSource)

        /**
         * rank and section default to null, so a join recorded without list context still produces
         * both keys, each with a null value.
         */
        data class Join(
            private val channelData: UGChannel,
            private val actionSource: Source?,
            private val itemRank: String? = null,
            private val itemSection: Source? = null
        ) : ChannelAction("channel_join", channelData, itemRank, itemSection, actionSource)
    }

    /**
     * The event name differs from the class name. Dashboards will see "my_channel_explore".
     */
    data class MyChannelTabClick(private val userId: String? = AnalyticsUtils.getUserId()) : Event("my_channel_explore") {
        override val properties: Map<String, Any?>
            get() = mapOf("user_id" to userId)
    }

    /**
     * category and source are non-null, so only user_id can be null in this map.
     */
    data class ExploreChannelCategory(private val category: String, private val source: Source, private val userId: String? = AnalyticsUtils.getUserId()) : Event("channel_category_explore") {
        override val properties: Map<String, Any?>
            get() = mapOf("category" to category, "source" to source.value, "user_id" to userId)
    }

    /**
     * resultCount is a non-null Int, so "result" is always a number; zero represents a search with
     * no hits, while keyword may be null.
     */
    data class SearchChannelKeyword(private val keyword: String?, private val resultCount: Int, private val userId: String? = AnalyticsUtils.getUserId()) : Event("channel_keyword_search") {
        override val properties: Map<String, Any?>
            get() = mapOf("keyword" to keyword, "result" to resultCount, "user_id" to userId)
    }
}
