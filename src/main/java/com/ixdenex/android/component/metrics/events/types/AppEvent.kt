/*
 * Defines the app-level analytics events as a sealed hierarchy on TrackingEvent. Each event passes
 * a fixed event name up and overrides trackers, the set of EventTracker classes that receive it.
 * Crash and navigation-click events are singleton objects. Landing-page events are data classes
 * that hand a PageCategory, an optional identifier and a deep link to LandingPageEvent, whose
 * properties getter turns them into the payload. Both properties and trackers are getters, so each
 * read builds a new map or set.
 */
package com.ixdenex.android.component.metrics.events.types

import analytics.TrackingEvent
import com.ixdenex.android.component.metrics.Source.PageCategory
import kotlin.reflect.KClass
import app.analytics.EventTracker
import app.user.currentUserId

/**
 * Being sealed, its subclasses are fixed to this file, so a when over AppEvent can be exhaustive
 * without an else.
 */
internal sealed class AppEvent(name: String) : TrackingEvent(name) {
    /**
     * Overrides no properties, so whatever TrackingEvent supplies by default is used; trackers is
     * the union of the amplitude-and-Firebase set with moEngage.
     */
    object AppCrashEvent : AppEvent("app_crash") {
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage
    }

    sealed class NavClickEvent private constructor(name: String, private val userId: String?) : AppEvent(name) {
        /**
         * Each object runs this once, on first access; properties reads currentUserId() on every
         * access, so user_id follows later user changes.
         */
        constructor(name: String) : this(name, currentUserId())

        override val properties: Map<String, Any?>
            get() = mapOf("user_id" to currentUserId())

        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase + EventTracker.moEngage

        object FeedNavClickEvent : NavClickEvent("nav_click_feed")

        object DiscoverNavClickEvent : NavClickEvent("nav_click_discover")

        object PersonalInfoNavClickEvent : NavClickEvent("nav_click_personal_info")

        object ChannelNavClickEvent : NavClickEvent("nav_click_channel")
    }

    sealed class LandingPageEvent(
        private val category: PageCategory,
        private val identifier: String?,
        private val deeplinkUrl: String?
    ) : AppEvent("landing_page") {

        /**
         * The third entry's key is chosen by category: HashtagLandingPageEvent("news", url) yields
         * deep_link=url, page_category=category.name and hashtag_name="news", while ClipDiscovery
         * always puts clip_id as null. Because the when is used as a value with no else, a new
         * PageCategory subtype will not compile until a branch is added here.
         */
        override val properties: Map<String, Any?>
            get() = mapOf(
                "deep_link" to deeplinkUrl,
                "page_category" to category.name,
                when (category) {
                    is PageCategory.Channel -> "channel_id" to identifier
                    is PageCategory.Hashtag -> "hashtag_name" to identifier
                    is PageCategory.ClipDetail -> "clip_id" to identifier
                    is PageCategory.ClipDiscovery -> "clip_id" to null
                    is PageCategory.Feed -> "video_id" to identifier
                }
            )

        /**
         * Unlike the crash and navigation events, landing pages are not sent to MoEngage.
         */
        override val trackers: Set<KClass<out EventTracker>>
            get() = EventTracker.amplitudeAndFirebase

        internal data class FeedLandingPageEvent(private val videoId: String?, private val deeplinkUrl: String?) :
            LandingPageEvent(PageCategory.Feed, videoId, deeplinkUrl) {
            override fun toString(): String = "Feed(videoId=$videoId, deeplinkUrl=$deeplinkUrl)"
        }

        internal data class ClipDetailLandingPageEvent(private val clipId: String?, private val deeplinkUrl: String?) :
            LandingPageEvent(PageCategory.ClipDetail, clipId, deeplinkUrl) {
            override fun toString(): String = "ClipDetails(clipId=$clipId, deeplinkUrl=$deeplinkUrl)"
        }

        /**
         * Passes a null identifier, so this page type never reports an id beyond its deep link.
         */
        internal data class ClipDiscoveryLandingPageEvent(private val deeplinkUrl: String?) : LandingPageEvent(
            PageCategory.ClipDiscovery,
            null,
            deeplinkUrl
        ) {
            override fun toString(): String = "ClipDiscovery(deeplinkUrl=$deeplinkUrl)"
        }

        internal data class ChannelLandingPageEvent(
            private val channelId: String?,
            private val deeplinkUrl: String?
        ) : LandingPageEvent(PageCategory.Channel, channelId, deeplinkUrl) {
            override fun toString(): String = "Channel(channelId=$channelId, deeplinkUrl=$deeplinkUrl)"
        }

        internal data class HashtagLandingPageEvent(
            private val hashtagName: String?,
            private val deeplinkUrl: String?
        ) : LandingPageEvent(PageCategory.Hashtag, hashtagName, deeplinkUrl) {
            override fun toString(): String = "Hashtag(hashtagName=$hashtagName, deeplinkUrl=$deeplinkUrl)"
        }
    }
}
