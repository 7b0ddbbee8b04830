package com.ixdenex.android.app.data.interactors.analytics

import com.ixdenex.android.analytics.Analytics

/**
 * The older presenters' event logging: hands each event to the app's analytics.
 */
class AnalyticsInteractor {
    fun logEvent(name: String) {
        val analytics = Analytics.getInstance()
        analytics.track(analytics.event(name))
    }
}
