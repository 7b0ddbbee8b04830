package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.usecase.social.feedback.SubmitFeedbackRating
import model.ApiResponse

class FeedbackRatingCallback(callback:SubmitFeedbackRating.Callback):BoundResponseHandler<ApiResponse>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        binding.onError(errorCode)
    }

    /**
     * Success completes without reading the body. Failure reports only the error code.
     */
    override fun onSuccess(statusCode: Int, response: ApiResponse?, headers: Map<String, String>) {
        binding.onComplete()
    }
}
