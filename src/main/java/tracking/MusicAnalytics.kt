package tracking

import analytics.Analytics
import events.MusicAnalyticsEvent

/** Tracks the older music picker's actions. */
object MusicAnalytics {
    fun logNextTapped() {
        Analytics.getEventTrackers().track(MusicAnalyticsEvent.NextTapped)
    }
}
