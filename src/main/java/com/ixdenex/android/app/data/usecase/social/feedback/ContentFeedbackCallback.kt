/*
 * Turns the server's reply to a content feedback request into calls on a FeedbackContent.Callback,
 * reading it back from binding by cast. A failure becomes one onError with an integer code, and a
 * success becomes onComplete.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.usecase.social.feedback.FeedbackContent

class ContentFeedbackCallback(callback: FeedbackContent.Callback):BoundResponseHandler<Void?>(callback) {
    override fun onFailure(statusCode: Int, errorCode: Int, response: JsonObject?, t: Throwable) {
        (binding as FeedbackContent.Callback).onError(
            // A 404 is reported with the not-found music code
            if (statusCode == 404) {
                NotFoundException.Music.code
            } else {
                // Any other status, such as 500, goes to mapDefaultErrorCode together with the
                // server's errorCode, and only the resulting code is passed on.
                mapDefaultErrorCode(statusCode, errorCode).code
            }
        )
    }

    /**
     * The body is typed Void? and ignored, because success carries no data.
     */
    override fun onSuccess(statusCode: Int, response: Void?, headers: Map<String, String>) {
        (binding as FeedbackContent.Callback).onComplete()
    }


}
