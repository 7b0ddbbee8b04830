package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.usecase.social.feedback.SubmitFeedback
import model.ApiResponse

class FeedbackSubmitCallback(callback:SubmitFeedback.Callback):BoundResponseHandler<ApiResponse>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        // Failures report only the error code.
        binding.onError(errorCode)
    }

    /**
     * The response body is ignored, and any success simply completes.
     */
    override fun onSuccess(statusCode: Int, response: ApiResponse?, headers: Map<String, String>) {
        binding.onComplete()
    }
}
