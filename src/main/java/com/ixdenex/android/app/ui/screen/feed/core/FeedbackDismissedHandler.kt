/*
 * Callback for cancelling the feedback form: it logs the ignored request, closes the dialog by
 * setting Error, and restarts the fragment's rating period.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.compose.runtime.MutableState
import app.analytics.events.RatingEvent
import state.LoadState
import state.LoadStateHolder

class FeedbackDismissedHandler(
    val dialogState: MutableState<LoadStateHolder>,
    val fragment: FeedFragment
) : () -> Unit {
    override fun invoke() {
        onFeedbackDismissed()
    }

    fun onFeedbackDismissed() {
        Analytics.getEventTrackers().track(RatingEvent.IgnoreFeedbackRequest)
        dialogState.value = LoadStateHolder(LoadState.Error)
        fragment.resetRatingPeriod()
    }
}
