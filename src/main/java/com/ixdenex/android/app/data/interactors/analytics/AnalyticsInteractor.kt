package com.ixdenex.android.app.data.interactors.analytics

import com.ixdenex.android.analytics.Analytics
import com.ixdenex.android.app.data.interactors.analytics.logger.VoteAnalyticsLogger

/**
 * The older presenters' event logging: hands each event to the app's analytics.
 */
class AnalyticsInteractor {
    /** The logger of a screen's own events (e.g. the vote dialog's). */
    var logger: VoteAnalyticsLogger? = null

    fun logEvent(name: String) {
        val analytics = Analytics.getInstance()
        analytics.track(analytics.event(name))
    }
}
