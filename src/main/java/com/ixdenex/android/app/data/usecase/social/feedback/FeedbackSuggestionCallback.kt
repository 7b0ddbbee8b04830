/*
 * Reports whether a suggestion text was accepted. The text given at construction is passed back
 * with either result.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackSuggester

class FeedbackSuggestionCallback(callback:FeedbackSuggester.Callback,private val text: String):BoundResponseHandler<Unit>(callback) {
    /**
     * The raw errorCode is wrapped in a BaseDomainException here rather than passed as an int,
     * unlike the other feedback handlers.
     */
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedbackSuggester.Callback).onError(text, BaseDomainException(errorCode))
    }

    override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
        (binding as FeedbackSuggester.Callback).onSuccess(text)
    }
}
