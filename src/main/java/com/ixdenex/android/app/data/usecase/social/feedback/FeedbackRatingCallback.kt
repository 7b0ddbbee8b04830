/*
 * Reports the outcome of a rating submission to a RatingFeedbackSubmitter.Callback. On failure the
 * server's errorCode goes to onError, and on success onComplete is called.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.usecase.social.feedback.RatingFeedbackSubmitter

class FeedbackRatingCallback(callback:RatingFeedbackSubmitter.Callback):BoundResponseHandler<Unit>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as RatingFeedbackSubmitter.Callback).onError(errorCode)
    }

    /**
     * The Unit body is ignored.
     */
    override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
        (binding as RatingFeedbackSubmitter.Callback).onComplete()
    }
}
