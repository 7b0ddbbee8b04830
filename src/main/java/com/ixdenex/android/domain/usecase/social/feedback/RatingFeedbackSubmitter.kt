package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating

/**
 * Callback based: results arrive through Callback, not as a return value.
 */
interface RatingFeedbackSubmitter {
    /**
     * Submits a rated feedback
     *
     * @param rating
     * The rated feedback entry
     * @param callback
     * The progress listener
     */
    fun submitRating(rating: FeedbackRating, callback: Callback)

    /**
     * The listener to track the progress and results of
     * submitting rating feedback
     */
    interface Callback {
        fun onStart()

        fun onComplete()

        // A failure carries only a numeric code, not an exception.
        fun onError(code: Int)
    }
}
