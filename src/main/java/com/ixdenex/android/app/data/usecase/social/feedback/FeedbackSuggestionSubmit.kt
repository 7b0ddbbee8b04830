/*
 * Posts a suggestion text after onStart and hands the same text to FeedbackSuggestionCallback, so
 * it is returned with onSuccess or onError.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import api.endpoints.AppUpdateApi
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackSuggester

class FeedbackSuggestionSubmit(private val api: AppUpdateApi): FeedbackSuggester {
    override fun fetchSuggestion(text: String, callback: FeedbackSuggester.Callback) {
        callback.onStart()
        api.submitFeedbackSuggestion(text,FeedbackSuggestionCallback(callback,text))

    }

}
