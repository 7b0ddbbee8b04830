/*
 * Tracks impressions of and clicks on the clip discovery banner, each sent to Amplitude, MoEngage
 * and Firebase with a params map fixed at construction.
 */
package app.analytics.events

import analytics.TrackingEvent
import app.analytics.EventTracker
import kotlin.reflect.KClass

sealed class ClipDiscoveryBannerEvent(name: String) : TrackingEvent(name) {
    /**
     * Carries only the banner name and the user id, either of which may be null.
     */
    data class Impression(val bannerName: String?, val userId: String?) : ClipDiscoveryBannerEvent("clip_discovery_banner_impression") {
        private val params: Map<String, String?> = mapOf(
            "banner_name" to bannerName,
            "user_id" to userId
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)

        override val properties: Map<String, String?>
            get() = params
    }

    /**
     * Position is a non-null Int, so this map is typed Any?, unlike the String-only impression
     * map; the key is spelled deeplink.
     */
    data class DiscoveryClick(val bannerName: String?, val deepLink: String?, val position: Int) : ClipDiscoveryBannerEvent("clip_discovery_banner_click") {
        private val params: Map<String, Any?> = mapOf(
            "banner_name" to bannerName,
            "deeplink" to deepLink,
            "position" to position
        )

        override val trackers: Set<KClass<out EventTracker>>
            get() = setOf(EventTracker.amplitude, EventTracker.moEngage, EventTracker.firebase)

        override val properties: Map<String, Any?>
            get() = params
    }
}
