package com.ixdenex.android.app.data.analytics

import analytics.Analytics

/**
 * Screen views by name, sent to the "firebase" tracker.
 */
object ScreenViewAnalytics {

    fun logScreenView(screenName: String) {
        Analytics.logEvent("screen_view", "screen_name" to screenName).track("firebase")
    }
}
