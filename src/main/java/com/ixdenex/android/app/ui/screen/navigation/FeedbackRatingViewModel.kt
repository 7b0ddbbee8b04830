package com.ixdenex.android.app.ui.screen.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdenex.android.app.data.util.ErrorLogger
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.usecase.social.feedback.SubmitFeedbackRating
import event.ResultEvent

class FeedbackRatingViewModel(private val submitFeedbackRating: SubmitFeedbackRating) : ViewModel() {

    private val submitting = MutableLiveData<Boolean>()
    private val ratingResult = MutableLiveData<ResultEvent<FeedbackRating>>()
    private val errors = MutableLiveData<ResultEvent<Int>>()

    /**
     * Getters return read-only LiveData, so observers cannot post values themselves.
     */
    fun getErrors(): LiveData<ResultEvent<Int>> = errors

    fun getSubmitting(): LiveData<Boolean> = submitting

    fun getRatingResult(): LiveData<ResultEvent<FeedbackRating>> = ratingResult

    fun setFeedbackPrompted(value: Boolean) {
        FeedbackPromptState.instance.setPrompted(value)
    }

    fun submitRating(rating: FeedbackRating) {
        // onStart sets submitting to true. onComplete and onError both reset it to false before
        // they publish a result or an error.
        submitFeedbackRating.submit(rating, object : SubmitFeedbackRating.SubmitFeedbackRatingCallback {
            override fun onComplete() {
                submitting.p(false)
                // The result wraps the rating that was passed in, since onComplete receives no
                // value.
                ratingResult.p(ResultEvent(rating))
            }

            override fun onError(message: Int) {
                submitting.p(false)
                // The Int message goes out unchanged inside a ResultEvent.
                errors.p(ResultEvent(message))
                ErrorLogger.log(this, "submitFeedbackRating error: $message")
            }

            override fun onStart() {
                submitting.p(true)
            }
        })
    }
}
