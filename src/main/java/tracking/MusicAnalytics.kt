/*
 * Sends the older music picker's events to the default event trackers. NextTapped goes out as a
 * prebuilt MusicAnalyticsEvent. The other events are named here and built by send, which keeps
 * their properties in the order given.
 */
package tracking

import analytics.Analytics
import analytics.TrackingEvent
import events.MusicAnalyticsEvent

/** The older music picker's events, sent to the default trackers. */
object MusicAnalytics {

    /**
     * A null keyword or banner name stays in the map as a null value rather than being left out.
     */
    private fun send(name: String, vararg properties: Pair<String, Any?>) {
        val values = linkedMapOf(*properties)
        Analytics.getEventTrackers().track(object : TrackingEvent(name) {
            override val properties: Map<String, Any?> = values
        })
    }

    fun logNextTapped() = Analytics.getEventTrackers().track(MusicAnalyticsEvent.NextTapped)

    fun trackSearchResults(keyword: String?, count: Int) =
        send("music_search_results", "keyword" to keyword, "count" to count)

    fun trackBannerImpression(bannerName: String?) = send("music_banner_impression", "banner_name" to bannerName)

    fun trackBannerClick(deeplink: String?, bannerName: String?, position: Int) =
        send("music_banner_click", "deeplink" to deeplink, "banner_name" to bannerName, "position" to position)

    fun trackScreenView() = send("music_discovery_view")
}
