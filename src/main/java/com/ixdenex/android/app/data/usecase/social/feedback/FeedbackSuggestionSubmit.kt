package com.ixdenex.android.app.data.usecase.social.feedback

import api.endpoints.AppUpdateApi
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackSuggestion

class FeedbackSuggestionSubmit(private val api: AppUpdateApi): FeedbackSuggestion {
    override fun fetchSuggestion(text: String, callback: FeedbackSuggestion.Callback) {
        callback.onStart()
        // The text travels with the handler so that both outcomes can name the suggestion they
        // belong to.
        api.submitFeedbackSuggestion(text,FeedbackSuggestionCallback(callback,text))

    }

}
