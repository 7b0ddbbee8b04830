/*
 * Maps the reply to a crash or general feedback submission onto SubmitFeedback.Callback. It calls
 * onError with the server's errorCode on failure and onComplete on success, ignoring the status
 * code and any body.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.usecase.social.feedback.SubmitFeedback

class FeedbackSubmitCallback(callback:SubmitFeedback.Callback):BoundResponseHandler<Unit>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as SubmitFeedback.Callback).onError(errorCode)
    }

    override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
        (binding as SubmitFeedback.Callback).onComplete()
    }
}
