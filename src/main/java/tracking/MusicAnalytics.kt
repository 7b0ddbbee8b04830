package tracking

import analytics.Analytics
import events.MusicAnalyticsEvent

/** The older music picker's events, sent to the default trackers. */
object MusicAnalytics {
    fun logNextTapped() = Analytics.getEventTrackers().track(MusicAnalyticsEvent.NextTapped)
}
