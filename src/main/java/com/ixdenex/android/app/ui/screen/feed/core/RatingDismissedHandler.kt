/*
 * Callback for the Later choice on the rating prompt: it logs the prompt as ignored, closes the
 * dialog by setting Error, and restarts the fragment's rating period.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.compose.runtime.MutableState
import app.analytics.events.RatingEvent
import state.LoadState
import state.LoadStateHolder

class RatingDismissedHandler(val dialogState: MutableState<LoadStateHolder>, val fragment: FeedFragment) : () -> Unit {
    fun onRatingDismissed() {
        Analytics.getEventTrackers().track(RatingEvent.IgnoreRatingPopUp)
        dialogState.value = LoadStateHolder(LoadState.Error)
        fragment.resetRatingPeriod()
    }

    override fun invoke() {
        onRatingDismissed()
    }
}
