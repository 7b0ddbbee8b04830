/*
 * Submits a feedback rating through the injected submitter and turns its callback into LiveData
 * for observers: a submitting flag, a one-time event with the submitted rating on success, and a
 * one-time event with an integer message on error. Values are set with postValue, so the callback
 * may run on any thread. The prompted flag is not held here but written to the shared
 * FeedbackPromptState instance.
 */
package com.ixdenex.android.app.ui.screen.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import logging.Logger as ErrorLogger
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.usecase.social.feedback.RatingFeedbackSubmitter as SubmitFeedbackRating
import app.event2.OneTimeEvent as ResultEvent

class FeedbackRatingViewModel(private val submitFeedbackRating: SubmitFeedbackRating) : ViewModel() {

    private val submitting = MutableLiveData<Boolean>()
    private val ratingResult = MutableLiveData<ResultEvent<FeedbackRating>>()
    private val errors = MutableLiveData<ResultEvent<Int>>()

    fun getErrors(): LiveData<ResultEvent<Int>> = errors

    fun getSubmitting(): LiveData<Boolean> = submitting

    fun getRatingResult(): LiveData<ResultEvent<FeedbackRating>> = ratingResult

    /**
     * Writes to the shared FeedbackPromptState instance, so the value outlives this view model.
     */
    fun setFeedbackPrompted(value: Boolean) {
        FeedbackPromptState.instance.setPrompted(value)
    }

    fun submitRating(rating: FeedbackRating) {
        submitFeedbackRating.submitRating(rating, object : SubmitFeedbackRating.Callback {
            // Both onComplete and onError reset submitting to false before publishing their
            // result.
            override fun onComplete() {
                submitting.postValue(false)
                ratingResult.postValue(ResultEvent(rating))
            }

            override fun onError(message: Int) {
                submitting.postValue(false)
                errors.postValue(ResultEvent(message))
                ErrorLogger.log(this, "submitFeedbackRating error: $message")
            }

            override fun onStart() {
                submitting.postValue(true)
            }
        })
    }
}
