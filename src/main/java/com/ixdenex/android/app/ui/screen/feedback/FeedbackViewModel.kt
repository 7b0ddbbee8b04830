/*
 * Backs the feedback screen. It picks a title and prompt from the feedback type and rating, loads
 * the matching options and submits the user's feedback, exposing each stage as LiveData. Both use
 * cases report through callbacks whose start, success and error hooks set UiResult values.
 * Construction sets the labels and starts the first load at once, so it throws for general
 * feedback without a rating and for any type other than crash or general feedback.
 */
package com.ixdenex.android.app.ui.screen.feedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ixdenex.android.R
import app.event2.OneTimeEvent
import com.ixdenex.android.app.util.UiResult
import com.ixdenex.android.common.error.IxdenexException
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackType
import com.ixdenex.android.domain.entity.social.settings.FeedbackOption
import com.ixdenex.android.domain.usecase.social.feedback.GetFeedbackOptions
import com.ixdenex.android.domain.usecase.social.feedback.SubmitFeedback

/**
 * FeedbackViewModel
 *
 * ViewModel to manage data for Feedback
 *
 */
class FeedbackViewModel(
    private val application: Application,
    private val getFeedbackOptionsUseCase: GetFeedbackOptions,
    private val submitFeedbackUseCase: SubmitFeedback,
    private val feedbackType: FeedbackType,
    private val feedbackRating: FeedbackRating?
) : AndroidViewModel(application) {
    private val optionsStatus = MutableLiveData<UiResult<List<FeedbackOption>>>()
    /**
     * Holds the submitted feedback text on success, and also the loading and error states.
     */
    private val submitStatus = MutableLiveData<UiResult<String>>()
    /**
     * Submission failures are also sent here wrapped in OneTimeEvent, apart from the submitStatus
     * state.
     */
    private val submitErrors = MutableLiveData<OneTimeEvent<IxdenexException>>()
    private val title = MutableLiveData<String>()
    private val message = MutableLiveData<String>()

    /**
     * Runs at creation, so the screen has labels and a first options load without calling
     * anything.
     */
    init {
        setTitleAndMessage()

        //auto-load options
        loadOptions(false)
    }

    private fun setTitleAndMessage() {
        // Maps the type to a title and message resource pair; for example, a NEGATIVE general
        // rating gives label_feedback with message_other_feedback_rating.
        val stringPair = when (feedbackType) {
            FeedbackType.CRASH_FEEDBACK -> R.string.title_send_report to R.string.label_reason_for_crash_reporting
            FeedbackType.GENERAL_FEEDBACK -> {
                val message = when (requireRating()) {
                    FeedbackRating.POSITIVE -> R.string.message_positive_feedback_rating
                    else -> R.string.message_other_feedback_rating
                }
                R.string.label_feedback to message
            }
            else -> null
        }

        // A null pair, from any type other than crash or general feedback, leaves both labels
        // without a value.
        stringPair?.let {
            title.value = application.getString(it.first)
            message.value = application.getString(it.second)
        }
    }

    /**
     * Throws IllegalArgumentException when the rating is null; both setTitleAndMessage and
     * loadOptions call it for general feedback.
     */
    private fun requireRating(): FeedbackRating {
        return feedbackRating ?: throw IllegalArgumentException("feedback rating must not be null for general feedback.")
    }

    val options: LiveData<UiResult<List<FeedbackOption>>>
        get() = optionsStatus

    val error: LiveData<OneTimeEvent<IxdenexException>>
        get() = submitErrors

    val success: LiveData<UiResult<String>>
        get() = submitStatus

    val messageLabel: LiveData<String>
        get() = message

    val titleLabel: LiveData<String>
        get() = title

    /**
     * isRefreshing only goes into the Loading state, so the view can tell a refresh from the first
     * load; init passes false.
     */
    fun loadOptions(isRefreshing: Boolean) {
        val loadType = when (feedbackType) {
            FeedbackType.CRASH_FEEDBACK -> GetFeedbackOptions.LoadFeedbackOptionType.CRASH
            // Unlike the title mapping, each rating picks its own load type.
            FeedbackType.GENERAL_FEEDBACK -> when (requireRating()) {
                FeedbackRating.POSITIVE -> GetFeedbackOptions.LoadFeedbackOptionType.RATING_POSITIVE
                FeedbackRating.NEGATIVE -> GetFeedbackOptions.LoadFeedbackOptionType.RATING_NEGATIVE
                FeedbackRating.NEUTRAL -> GetFeedbackOptions.LoadFeedbackOptionType.RATING_NEUTRAL
            }
            else -> throw UnsupportedOperationException("unsupported feedback type: $feedbackType")
        }
        // The callback writes LiveData through value, which LiveData only allows on the main
        // thread, so the use case must call back there.
        getFeedbackOptionsUseCase.loadOptions(
            loadType,
            object : GetFeedbackOptions.Callback {
                override fun onOptionsLoaded(options: List<FeedbackOption>) {
                    optionsStatus.value = UiResult.Success(options)
                }

                override fun onError(code: Int) {
                    optionsStatus.value = UiResult.Error(IxdenexException(code))
                }

                override fun onStart() {
                    optionsStatus.value = UiResult.Loading(isRefreshing)
                }
            }
        )
    }

    /**
     * This feedbackType parameter shadows the constructor property, so the submit type follows the
     * caller's argument, not the type the screen was created with.
     */
    fun submitFeedback(submitFeedback: com.ixdenex.android.domain.entity.social.settings.SubmitFeedback, feedbackType: FeedbackType) {
        val submitType = when (feedbackType) {
            FeedbackType.CRASH_FEEDBACK -> SubmitFeedback.SubmitFeedbackType.CRASH
            FeedbackType.GENERAL_FEEDBACK -> SubmitFeedback.SubmitFeedbackType.GENERAL
            else -> throw UnsupportedOperationException("unsupported feedback type: $feedbackType")
        }
        submitFeedbackUseCase.submit(submitFeedback, submitType, object : SubmitFeedback.Callback {
            override fun onComplete() {
                // Success carries the feedback text taken from the submitted request object.
                submitStatus.value = UiResult.Success(submitFeedback.feedback)
            }

            // A failure is published twice, as an Error state and as a one-off event, each with
            // its own IxdenexException built from the same code.
            override fun onError(code: Int) {
                submitStatus.value = UiResult.Error(IxdenexException(code))
                submitErrors.value = OneTimeEvent(IxdenexException(code))
            }

            override fun onStart() {
                // Submission always reports Loading with refreshing false.
                submitStatus.value = UiResult.Loading(false)
            }
        })
    }

    /**
     * Passes the screen's type and rating into the ViewModel, which the default ViewModelProvider
     * factory cannot supply.
     */
    class FeedbackViewModelFactory(
        private val application: Application,
        private val getFeedbackOptionsUseCase: GetFeedbackOptions,
        private val submitFeedbackUseCase: SubmitFeedback,
        private val feedbackType: FeedbackType,
        private val feedbackRating: FeedbackRating?
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a FeedbackViewModel whatever modelClass asks for, through an unchecked cast.
            return FeedbackViewModel(application, getFeedbackOptionsUseCase, submitFeedbackUseCase, feedbackType, feedbackRating) as T
        }
    }
}
