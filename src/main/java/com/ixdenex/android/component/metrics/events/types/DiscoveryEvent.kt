/*
 * Defines discovery-screen analytics events as a sealed hierarchy of TrackingEvent subtypes. Each
 * concrete event builds its property map once, at construction, from its constructor arguments and
 * exposes it through properties, while trackers names the EventTracker classes that should receive
 * it. Event names and property keys come either from the nested Keys object or from inline
 * literals. Some events read outside state while being built, namely currentUserId() and the
 * shared ElapsedTimer, so the moment an event is constructed decides those values.
 */
package com.ixdenex.android.component.metrics.events.types

import analytics.TrackingEvent
import kotlin.reflect.KClass
import analytics3.ElapsedTimer
import app.analytics.EventTracker
import app.user.currentUserId
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.discovery.DiscoveryCategory

/**
 * The sealed hierarchy lets a when over DiscoveryEvent be exhaustive; the name is passed straight
 * to TrackingEvent.
 */
sealed class DiscoveryEvent(name: String) : TrackingEvent(name) {

    data class Search(private val keyword: String?, private val source: String) : DiscoveryEvent(Keys.EVENT_SEARCH) {

        /**
         * The map is built in the initializer, so properties returns the same instance on every
         * read rather than rebuilding it. A null keyword is kept as a null value rather than
         * dropped.
         */
        private val params: Map<String, String?> = mapOf(
            Keys.KEY_SEARCH_TERM to keyword,
            Keys.KEY_SOURCE to source
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.firebase, EventTracker.kinesis)
        }
    }

    /**
     * position is boxed into the map as an Int, which is why the map's value type is Any? rather
     * than String?.
     */
    data class ClickHashtag(private val hashtagName: String?, private val position: Int) :
        DiscoveryEvent(Keys.EVENT_HASHTAG_CLICK) {

        private val params: Map<String, Any?> = mapOf(
            Keys.KEY_HASHTAG_NAME to hashtagName,
            Keys.KEY_POSITION to position
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.firebase, EventTracker.moEngage)
        }
    }

    /**
     * Groups the banner events so callers can match BannerEvent as a whole; it adds no state of
     * its own.
     */
    sealed class BannerEvent(name: String) : DiscoveryEvent(name) {

        data class Impression(private val bannerName: String?, private val userId: String?) :
            BannerEvent(Keys.EVENT_BANNER_IMPRESSION) {

            private val params: Map<String, String?> = mapOf(
                Keys.KEY_BANNER_NAME to bannerName,
                Keys.KEY_USER_ID to userId
            )

            override val properties: Map<String, Any?> get() {
                return params
            }

            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)
            }
        }

        data class Click(private val bannerName: String?, private val deepLink: String?, private val position: Int) :
            BannerEvent(Keys.EVENT_BANNER_CLICK) {

            private val params: Map<String, Any?> = mapOf(
                Keys.KEY_BANNER_NAME to bannerName,
                Keys.KEY_DEEPLINK to deepLink,
                Keys.KEY_POSITION to position
            )

            override val properties: Map<String, Any?> get() {
                return params
            }

            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)
            }
        }

        /**
         * Unlike its siblings, this event takes its name and keys from literals rather than Keys,
         * so editing Keys does not change what it sends.
         */
        data class Swipe(
            private val deepLink: String?,
            private val rank: Int,
            private val userId: String?
        ) : BannerEvent("swipe_banner") {
            /**
             * Reading the elapsed seconds and then resetting the shared timer happens when the
             * event is constructed, not when it is sent. Each construction therefore measures the
             * time since the previous reset, and building a Swipe that is never sent still
             * restarts the count. Because data class equality uses only the constructor
             * parameters, two Swipes with the same arguments compare equal even when their
             * display_length values differ.
             */
            private val params: Map<String, Any?> = mapOf(
                "deep_link" to deepLink,
                "display_length" to ElapsedTimer.elapsedSeconds().also { ElapsedTimer.reset() },
                "rank" to rank,
                "user_id" to userId
            )

            override val properties: Map<String, Any?> get() {
                return params
            }

            override val trackers: Set<KClass<out EventTracker>> get() {
                return setOf(EventTracker.amplitude, EventTracker.firebase)
            }
        }
    }

    data class SearchClickSuggestions(private val userId: String?) : DiscoveryEvent("search_click_suggestions") {

        private val params: Map<String, String?> = mapOf(
            "uid" to userId
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.firebase, EventTracker.moEngage)
        }
    }

    /**
     * Only data and userId reach the map; position is sent under the key rank.
     */
    data class ContentClick(
        private val category: String?,
        private val position: Int,
        private val data: DiscoveryCategory,
        private val userId: String?
    ) : DiscoveryEvent("discover_content_click") {
        /**
         * section is derived from data.type: a type of "carousel" gives "featured_content", and
         * any other value, including null, gives "others". The map's value type is inferred as
         * Any?, which matches properties.
         */
        private val params = mapOf(
            "content_category" to "hashtag",
            "deeplink" to data.uri,
            "rank" to position,
            "section" to if (data.type == "carousel") "featured_content" else "others",
            "user_id" to userId
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.firebase)
        }
    }

    data class SearchResultClick(private val searchTerm: String?, private val source: Source?) :
        DiscoveryEvent("search_result_click") {
        /**
         * The user id is looked up when the event is created, so an event built before a login
         * change carries the id from that moment. A null source sends a null value rather than
         * leaving the key out.
         */
        private val params = mapOf(
            Keys.KEY_SEARCH_TERM to searchTerm,
            Keys.KEY_SOURCE to source?.name,
            Keys.KEY_USER_ID to currentUserId()
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.moEngage)
        }
    }

    data class SearchKeywordFailed(private val searchTerm: String?) :
        DiscoveryEvent("search_keyword_failed") {
        /**
         * Like SearchResultClick, this reads the current user id at construction time.
         */
        private val params = mapOf(
            Keys.KEY_SEARCH_TERM to searchTerm,
            Keys.KEY_USER_ID to currentUserId()
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.moEngage)
        }
    }

    data class SearchCancel(private val searchTerm: String?) :
        DiscoveryEvent("discover_search_cancel") {
        private val params = mapOf(
            Keys.KEY_SEARCH_TERM to searchTerm,
            Keys.KEY_USER_ID to currentUserId()
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude)
        }
    }

    /**
     * Holds the map and trackers in the base class so the five subclasses differ only by event
     * name. searchTerm is a plain constructor parameter here, and it is used only inside the map
     * initializer.
     */
    sealed class DiscoverySearchSource(
        name: String,
        searchTerm: String?
    ) :
        DiscoveryEvent(name) {
        private val params = mapOf(
            Keys.KEY_SEARCH_TERM to searchTerm,
            Keys.KEY_USER_ID to currentUserId()
        )

        override val properties: Map<String, Any?> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            return setOf(EventTracker.amplitude, EventTracker.moEngage)
        }

        /**
         * The private searchTerm on each subclass is what data class equals and toString use; the
         * value that is actually sent comes from the copy passed to the base class.
         */
        data class Users(private val searchTerm: String?) :
            DiscoverySearchSource("discover_search_source_users", searchTerm)

        data class Top(private val searchTerm: String?) :
            DiscoverySearchSource("discover_search_source_top", searchTerm)

        data class Clips(private val searchTerm: String?) :
            DiscoverySearchSource("discover_search_source_clips", searchTerm)

        data class Music(private val searchTerm: String?) :
            DiscoverySearchSource("discover_search_source_music", searchTerm)

        data class Hashtag(private val searchTerm: String?) :
            DiscoverySearchSource("discover_search_source_hashtag", searchTerm)
    }

    data class FeaturedClicked(
        private val category: String,
        private val id: String,
        private val featuredName: String
    ) : DiscoveryEvent("discover_featured_click") {

        /**
         * Every value here is non-null, which lets properties narrow its type to Map<String,
         * String>. Kotlin allows this override because Map is covariant in its value type.
         */
        private val params: Map<String, String> = mapOf(
            "featured_content_category" to category,
            "id" to id,
            "name" to featuredName
        )

        override val properties: Map<String, String> get() {
            return params
        }

        override val trackers: Set<KClass<out EventTracker>> get() {
            // Trackers are taken from EventTracker.defaultTrackers() rather than listed here, so
            // changes to that set apply to this event.
            return EventTracker.defaultTrackers()
        }
    }

    /**
     * The constants are compile-time Strings, so they can be used in the superclass constructor
     * calls above. Inline literals elsewhere in this file do not go through these constants.
     */
    object Keys {
        const val EVENT_SEARCH = "discover_search"
        const val EVENT_HASHTAG_CLICK = "discover_click_hashtag"
        const val EVENT_BANNER_IMPRESSION = "discover_banner_impression"
        const val EVENT_BANNER_CLICK = "discover_banner_click"

        // params
        const val KEY_SOURCE = "source"
        const val KEY_SEARCH_TERM = "search_term"
        const val KEY_USER_ID = "user_id"
        const val KEY_POSITION = "position"
        const val KEY_HASHTAG_NAME = "hashtag_name"
        const val KEY_BANNER_NAME = "banner_name"
        const val KEY_DEEPLINK = "deeplink"
    }
}
