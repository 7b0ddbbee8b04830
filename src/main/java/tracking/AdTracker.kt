package tracking

import analytics.Analytics
import analytics.TrackingEvent

/**
 * Reports ad requests and loads through the app's event trackers: one "ad_requested" event when
 * ads are asked for and one "ad_loaded" event with the number that came back.
 */
class AdTracker internal constructor() {

    fun onRequested(metric: AdMetric) {
        Analytics.getEventTrackers().track(AdEvent("ad_requested", metric))
    }

    fun onLoaded(metric: AdMetric) {
        Analytics.getEventTrackers().track(AdEvent("ad_loaded", metric))
    }

    private class AdEvent(name: String, metric: AdMetric) : TrackingEvent(name) {
        override val properties: Map<String, Any?> = mapOf(
            "ad_location" to metric.location.name,
            "ad_type" to when (metric) {
                is AdMetric.Native -> "native"
            },
            "count" to metric.count
        )
    }

    internal companion object {
        val instance: AdTracker by lazy { AdTracker() }
    }
}

/** Analytics.adTracker: the ad request/load reporter. */
val Analytics.AnalyticsAccessor.adTracker: AdTracker
    get() = AdTracker.instance
