package com.ixdenex.android.app.data.interactors.analytics

import com.ixdenex.android.analytics.Analytics
import com.ixdenex.android.app.data.interactors.analytics.logger.VoteAnalyticsLogger
import com.ixdenex.android.app.data.interactors.analytics.trackers.AnalyticsTracker

/**
 * The older presenters' event logging: hands each event to the app's analytics.
 */
class AnalyticsInteractor {
    /** The logger of a screen's own events (e.g. the vote dialog's). */
    var logger: VoteAnalyticsLogger? = null

    private val trackers = ArrayList<AnalyticsTracker>()

    /** Another tracker that gets each event too. */
    fun addTracker(tracker: AnalyticsTracker) {
        trackers.add(tracker)
    }

    fun logEvent(name: String) {
        val analytics = Analytics.getInstance()
        analytics.track(analytics.event(name))
        trackers.forEach { it.track(name) }
    }
}
