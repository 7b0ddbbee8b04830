/*
 * Defines the analytics events fired from the video feed. Each event is a subclass of the sealed
 * VideoFeedEvent, which passes its wire name to TrackingEvent and supplies a properties map
 * rebuilt from the constructor values on every read. Some events also override the trackers set
 * that picks their destinations. Most events capture userId from currentUserId() when they are
 * constructed, so the recorded user is the one current at creation, not at sending.
 * SuperLikeAction and BannerAdEvent are nested sealed groups whose parent builds the shared
 * properties. Every leaf overrides equals, hashCode and toString over its own fields, so events
 * built from matching values compare equal.
 */
package com.ixdenex.android.component.metrics.events.types

import analytics.TrackingEvent
import app.analytics.EventTracker
import app.user.currentUserId
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.component.metrics.Source
import kotlin.reflect.KClass

/**
 * Sealed, so every feed event is one of the nested classes below, and a when over a VideoFeedEvent
 * can be exhaustive without an else branch.
 */
sealed class VideoFeedEvent(name: String) : TrackingEvent(name) {
    /**
     * userId defaults to currentUserId(), evaluated once when the event is built; pass a value
     * explicitly to record a different user.
     */
    class PauseVideoEvent(
        private val source: Source?,
        private val videoId: String?,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent("pause_video") {
        /**
         * A getter, so the map is built fresh on each read; source is sent by its name, and a null
         * source yields a null value under the key rather than dropping the key.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.name,
                "user_id" to userId,
                "video_id" to videoId
            )

        /**
         * Overrides the destination set inherited from TrackingEvent; events in this file that do
         * not override trackers keep that inherited default.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        /**
         * Compares all three constructor fields; the is check rejects any other event type, and
         * because this class is final no subclass instance can pass it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PauseVideoEvent) return false

            if (source != other.source) return false
            if (videoId != other.videoId) return false
            if (userId != other.userId) return false

            return true
        }

        /**
         * Folds exactly the fields equals compares, keeping equal events hash-equal; a null field
         * adds 0 through Kotlin's nullable hashCode, so with source and videoId null and userId
         * hashing to h the result is 31*(31*0+0)+h = h.
         */
        override fun hashCode(): Int  {
            var result = source.hashCode()
            result = 31 * result + videoId.hashCode()
            result = 31 * result + userId.hashCode()
            return result
        }

        /**
         * The label PauseVideo differs from the pause_video event name, so logs show this text
         * rather than the wire name.
         */
        override fun toString(): String {
            return "PauseVideo(source=$source, videoId=$videoId, userId=$userId)"
        }
    }

    /**
     * Only likeCount and the owner id are sent from the model, but equality, hashing and toString
     * use the whole FeedVideoUiModel, so comparison depends on that model's own equals.
     */
    class LikeCountTapEvent(
        private val source: Source?,
        private val feedVideoUiModel: FeedVideoUiModel?,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent("like_count_tap") {
        /**
         * like_number and owner_id come out null when the model or its owner is null; trackers is
         * not overridden, so the inherited destinations apply.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "like_number" to feedVideoUiModel?.likeCount,
                "owner_id" to feedVideoUiModel?.owner?.id,
                "source" to source?.name
            )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LikeCountTapEvent) return false

            if (source != other.source) return false
            if (feedVideoUiModel != other.feedVideoUiModel) return false
            if (userId != other.userId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + feedVideoUiModel.hashCode()
            result = 31 * result + userId.hashCode()
            return result
        }

        override fun toString(): String {
            return "LikeCountTap(source=$source, feedVideoUiModel=$feedVideoUiModel, userId=$userId)"
        }
    }

    /**
     * Carries neither source nor user id; its only property is channel_id, and it keeps the
     * inherited trackers.
     */
    class LivestreamClickEvent(
        private val channelId: String?
    ) : VideoFeedEvent("livestream_click") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "channel_id" to channelId
            )
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LivestreamClickEvent) return false

            if (channelId != other.channelId) return false

            return true
        }

        /**
         * A null channelId hashes to 0 via the nullable hashCode extension, matching equals, which
         * treats two null ids as equal.
         */
        override fun hashCode(): Int {
            return channelId.hashCode()
        }

        override fun toString(): String {
            return "LivestreamClick(channelId=$channelId)"
        }
    }

    /**
     * channelId is passed separately from the model, so channel_id reflects the argument while
     * video_id and owner_id are read from feedVideoUiModel.
     */
    class FeedChannelLinkClickEvent(
        private val source: Source?,
        private val channelId: String?,
        private val feedVideoUiModel: FeedVideoUiModel?,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent("feed_channel_link_click") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.name,
                "video_id" to feedVideoUiModel?.videoId,
                "owner_id" to feedVideoUiModel?.owner?.id,
                "channel_id" to channelId,
                "user_id" to userId
            )

        /**
         * Adds moEngage to the Amplitude and Firebase set; FeedClipTapEvent and FeedMusicTapEvent
         * use the same combination.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        /**
         * Compares all four constructor fields, including the full model, even though only two of
         * the model's values are sent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeedChannelLinkClickEvent) return false

            if (source != other.source) return false
            if (channelId != other.channelId) return false
            if (feedVideoUiModel != other.feedVideoUiModel) return false
            if (userId != other.userId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + channelId.hashCode()
            result = 31 * result + feedVideoUiModel.hashCode()
            result = 31 * result + userId.hashCode()
            return result
        }

        override fun toString(): String {
            return "FeedChannelLinkClick(source=$source, channelId=$channelId, feedVideoUiModel=$feedVideoUiModel, userId=$userId)"
        }
    }

    /**
     * Sends only video_id from the model, yet compares and hashes the whole model.
     */
    class FeedClipTapEvent(
        private val source: Source?,
        private val feedVideoUiModel: FeedVideoUiModel?,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent("feed_clip_tap") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "source" to source?.name,
                "user_id" to userId,
                "video_id" to feedVideoUiModel?.videoId
            )

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeedClipTapEvent) return false

            if (source != other.source) return false
            if (feedVideoUiModel != other.feedVideoUiModel) return false
            if (userId != other.userId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + feedVideoUiModel.hashCode()
            result = 31 * result + userId.hashCode()
            return result
        }

        override fun toString(): String {
            return "FeedClipTap(source=$source, feedVideoUiModel=$feedVideoUiModel, userId=$userId)"
        }

    }

    class FeedMusicTapEvent(
        private val source: Source?,
        private val feedVideoUiModel: FeedVideoUiModel?,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent("feed_music_tap") {
        /**
         * Builds the map in a block so that the model's music is read once.
         */
        override val properties: Map<String, Any?>
            get() {
                // Reading music once means song and artist come from the same object; a null model
                // or null music gives null for both keys.
                val music = feedVideoUiModel?.music
                return mapOf(
                    "source" to source?.name,
                    "user_id" to userId,
                    "video_id" to feedVideoUiModel?.videoId,
                    "song" to music?.id,
                    "artist" to music?.artist
                )
            }

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FeedMusicTapEvent) return false

            if (source != other.source) return false
            if (feedVideoUiModel != other.feedVideoUiModel) return false
            if (userId != other.userId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + feedVideoUiModel.hashCode()
            result = 31 * result + userId.hashCode()
            return result
        }

        override fun toString(): String {
            return "FeedMusicTap(source=$source, feedVideoUiModel=$feedVideoUiModel, userId=$userId)"
        }
    }

    /**
     * source is non-null here, unlike the other events, so a null cannot be passed and the getter
     * reads source.name without a safe call.
     */
    class SuperLikeWebViewEvent(
        private val source: Source,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent("super_like_web_view") {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "source" to source.name
            )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SuperLikeWebViewEvent) return false

            if (source != other.source) return false
            if (userId != other.userId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = source.hashCode()
            result = 31 * result + userId.hashCode()
            return result
        }

        override fun toString(): String {
            return "SuperLikeWebView(source=$source, userId=$userId)"
        }
    }

    /**
     * Owns the model and the userId default and builds the properties shared by both super-like
     * leaves. Each leaf passes only its event name and model, so userId is always the
     * creation-time currentUserId().
     */
    sealed class SuperLikeAction(
        name: String,
        private val feedVideoUiModel: FeedVideoUiModel?,
        private val userId: String? = currentUserId()
    ) : VideoFeedEvent(name) {
        /**
         * category joins the model's categorySlugs with commas, so [dance, comedy] becomes
         * "dance,comedy". An empty list gives "" through joinToString, and a null model or null
         * slugs list gives "" through the elvis, never null.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "user_id" to userId,
                "video_id" to feedVideoUiModel?.videoId,
                "category" to (feedVideoUiModel?.categorySlugs?.joinToString(separator = ",") ?: ""),
                "participant_id" to feedVideoUiModel?.owner?.id
            )

        /**
         * Both super-like leaves inherit this destination set.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        /**
         * Equality and hashing use only ixdenex, so the userId held by SuperLikeAction is not
         * compared.
         */
        class ClickSuperLikeEvent(private val ixdenex: FeedVideoUiModel?) :
            SuperLikeAction("click_super_like", ixdenex) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ClickSuperLikeEvent) return false

                if (ixdenex != other.ixdenex) return false

                return true
            }

            /**
             * Hashes only ixdenex, consistent with equals above.
             */
            override fun hashCode(): Int {
                return ixdenex.hashCode()
            }

            override fun toString(): String {
                return "Click(ixdenex=$ixdenex)"
            }
        }

        /**
         * Mirrors ClickSuperLikeEvent under the super_like_successfully name, and likewise
         * compares only ixdenex, not the inherited userId.
         */
        class SuperLikeSuccessEvent(private val ixdenex: FeedVideoUiModel?) :
            SuperLikeAction("super_like_successfully", ixdenex) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SuperLikeSuccessEvent) return false

                if (ixdenex != other.ixdenex) return false

                return true
            }

            override fun hashCode(): Int {
                return ixdenex.hashCode()
            }

            override fun toString(): String {
                return "Success(ixdenex=$ixdenex)"
            }
        }
    }

    /**
     * Builds the video_id and banner_deeplink properties for all three banner leaves. Each leaf
     * passes its adId as videoId, so video_id carries the ad id.
     */
    sealed class BannerAdEvent(
        name: String,
        private val videoId: String?,
        private val bannerDeeplink: String?
    ) : VideoFeedEvent(name) {
        override val properties: Map<String, Any?>
            get() = mapOf(
                "video_id" to videoId,
                "banner_deeplink" to bannerDeeplink
            )

        /**
         * The leaf keeps its own copies of adId and deeplink, which hold the same values handed to
         * the parent; equals and hashCode read these copies.
         */
        class BottomAdAppearEvent(
            private val adId: String?,
            private val deeplink: String?
        ) : BannerAdEvent("bottom_ad_appear", adId, deeplink) {
            // Only this banner leaf overrides trackers; the two click leaves keep the inherited
            // destinations.
            override val trackers: Set<KClass<out EventTracker>>
                get() = EventTracker.amplitudeAndFirebase

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BottomAdAppearEvent) return false
                if (adId != other.adId) return false
                if (deeplink != other.deeplink) return false

                return true
            }

            // For example, adId hashing to a with a null deeplink gives 31*a+0.
            override fun hashCode(): Int {
                var result = adId.hashCode()
                result = 31 * result + deeplink.hashCode()
                return result
            }

            // The label FooterAdAppear differs from the bottom_ad_appear event name.
            override fun toString(): String {
                return "FooterAdAppear(id=$adId, deeplink=$deeplink)"
            }
        }
        /**
         * Same fields and properties as BottomAdAppearEvent, but it keeps the inherited trackers,
         * and toString reads FooterAdClick.
         */
        class BottomAdClickEvent(
            private val adId: String?,
            private val deeplink: String?
        ) : BannerAdEvent("bottom_ad_click", adId, deeplink) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BottomAdClickEvent) return false
                if (adId != other.adId) return false
                if (deeplink != other.deeplink) return false

                return true
            }

            override fun hashCode(): Int {
                var result = adId.hashCode()
                result = 31 * result + deeplink.hashCode()
                return result
            }

            override fun toString(): String {
                return "FooterAdClick(id=$adId, deeplink=$deeplink)"
            }
        }

        /**
         * Sends the same properties as the bottom banner leaves but under the pinned_ad_click
         * name.
         */
        class PinnedAdClickEvent(
            private val adId: String?,
            private val deeplink: String?
        ) : BannerAdEvent("pinned_ad_click", adId, deeplink) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PinnedAdClickEvent) return false
                if (adId != other.adId) return false
                if (deeplink != other.deeplink) return false

                return true
            }

            override fun hashCode(): Int {
                var result = adId.hashCode()
                result = 31 * result + deeplink.hashCode()
                return result
            }

            /**
             * The label SponsoredVideoCTAClick differs from the pinned_ad_click event name, so
             * search logs by this label.
             */
            override fun toString(): String {
                return "SponsoredVideoCTAClick(id=$adId, deeplink=$deeplink)"
            }
        }
    }
}
