/*
 * Delivers the server's list of feedback options to a GetFeedbackOptions.Callback. On failure it
 * passes only the server's errorCode to onError; the status code and the failure body are not
 * used.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption
import com.ixdenex.android.domain.usecase.social.feedback.GetFeedbackOptions

class FeedbackOptionsCallback(callback:GetFeedbackOptions.Callback):BoundResponseHandler<List<FeedbackOption>>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as GetFeedbackOptions.Callback).onError(errorCode)
    }

    /**
     * A null body becomes an empty list, so onOptionsLoaded never receives null.
     */
    override fun onSuccess(
        statusCode: Int,
        response: List<FeedbackOption>?,
        headers: Map<String, String>
    ) {
        (binding as GetFeedbackOptions.Callback).onOptionsLoaded(response.orEmpty())
    }
}
