/*
 * Submits a positive, neutral or negative rating. The FeedbackRating is mapped to its lowercase
 * string and wrapped in ACFeedbackRating. It is sent after onStart, and FeedbackRatingCallback
 * routes the reply back to the caller's callback.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import api.endpoints.AppUpdateApi
import com.ixdenex.android.api.domain.pojo.response.ACFeedbackRating
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.usecase.social.feedback.RatingFeedbackSubmitter

class FeedbackRatingSubmitter(private val api: AppUpdateApi):RatingFeedbackSubmitter {
    override fun submitRating(rating: FeedbackRating, callback: RatingFeedbackSubmitter.Callback) {

        // This when is used as a value and has no else, so it must cover every FeedbackRating; a
        // new rating will not compile until it gets a string here.
        val value = when(rating){
            FeedbackRating.POSITIVE -> "positive"
            FeedbackRating.NEUTRAL -> "neutral"
            FeedbackRating.NEGATIVE -> "negative"
        }
        val data = ACFeedbackRating(value)

        val responseHandler = FeedbackRatingCallback(
            callback
        )
        // onStart comes only after the payload and handler are built, just before the request.
        callback.onStart()
        api.submitFeedbackRating(data,responseHandler)
    }
}
