/*
 * Callback for a successful feedback suggestion that records a thank-you-page feedback event, with
 * a Done answer and a general feedback source, through the shared analytics trackers.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import analytics.Analytics
import android.app.Dialog
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.FeedbackEvent

object FeedbackSuggestionSuccessAction : ((Dialog) -> Unit) {

    override fun invoke(dialog: Dialog) {
        logFeedbackDone(dialog)
    }

    /**
     * invoke only delegates here, so calling either one has the same effect.
     */
    fun logFeedbackDone(dialog: Dialog) {
        Analytics.getEventTrackers().track(
            FeedbackEvent.PopUpFeedbackEvent.ThankYouPage(
                selection = Type.FeedbackAnswer.Done,
                source = Source.Feedback.General,
            ),
        )
    }
}
