/*
 * Stateless callback that records a FillInFeedback event each time it is invoked and changes no
 * state.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import app.analytics.events.RatingEvent

object LogDismissedHandler : () -> Unit {
    override fun invoke() {
        logDismissed()
    }

    fun logDismissed() {
        Analytics.getEventTrackers().track(RatingEvent.FillInFeedback)
    }
}
