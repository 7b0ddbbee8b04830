/*
 * Callback for sending typed feedback: it logs the submission, hides the keyboard, closes the
 * dialog, then passes the text to the view model with a true flag.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.util.DeviceUtils
import app.analytics.events.RatingEvent
import state.LoadState
import state.LoadStateHolder

class FeedbackSubmitHandler(val fragment: FeedFragment, val dialogState: MutableState<LoadStateHolder>) : (String) -> Unit {
    override fun invoke(p: String) {
        submitFeedback(p)
    }

    /**
     * The text is passed on as given, and an empty string is not filtered here.
     */
    fun submitFeedback(feedback: String) {
        Analytics.getEventTrackers().track(RatingEvent.SubmitFeedback2)
        // The keyboard is hidden through the feed's view because setting Error below
        // removes the dialog.
        DeviceUtils.hideKeyboard(fragment.requireView())
        dialogState.value = LoadStateHolder(LoadState.Error)
        fragment.viewModel.postFeedbackSuggestion(feedback, true)
    }
}
