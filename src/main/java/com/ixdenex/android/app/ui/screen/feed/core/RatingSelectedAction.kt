/*
 * Tracks a submitted rating and then replaces the shared dialog state with a new holder derived
 * from it.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.compose.runtime.MutableState
import app.analytics.events.RatingEvent
import state.LoadState
import state.LoadStateHolder

class RatingSelectedAction(private val dialogState: MutableState<LoadStateHolder>) : ((Int) -> Unit) {
    override fun invoke(rating: Int) {
        onRatingSelected(rating)
    }

    fun onRatingSelected(rating: Int) {
        Analytics.getEventTrackers().track(RatingEvent.SubmitRating(rating))
        dialogState.value = LoadStateHolder(
            when {
                // Only ratings above 3 give Empty: 4 or 5 gives Empty, and 3, 0 or a negative
                // value gives Loading.
                rating > 3 -> LoadState.Empty
                else -> LoadState.Loading
            },
        )
    }
}
