package com.ixdenex.android.app.data.interactors.analytics.trackers

import logging.Logger

/** A tracker of the older screens' events: writes each to the app's log. */
open class AnalyticsTracker {
    open fun track(event: String) {
        Logger.log { "analytics: $event" }
    }
}
