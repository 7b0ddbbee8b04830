/*
 * Backs the main landing screen by submitting feedback ratings and exposing the progress, result
 * and error of each submission as read-only LiveData. It also passes through the current user, the
 * notification permission manager and the stored notification preference. submitFeedback hands the
 * rating to RatingFeedbackSubmitter with a callback. That callback sets the loading flag on start,
 * then clears it before posting either the submitted rating or the error code wrapped in a
 * OneTimeEvent.
 */
package com.ixdenex.android.app.ui.screen.navigation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.logInfo
import com.ixdenex.android.app.util.AppSettings
import app.event2.OneTimeEvent
import app.notifications.NotificationView
import com.ixdenex.android.domain.entity.social.ixdenex.FeedbackRating
import com.ixdenex.android.domain.usecase.social.feedback.RatingFeedbackSubmitter
import com.ixdenex.android.mvvm.BaseViewModel

@HiltViewModel
class MainLandingViewModel @Inject constructor(
    private val submitFeedbackRating: RatingFeedbackSubmitter,
    private val notificationPermissionManager: NotificationView
): BaseViewModel<Unit>() {

    private val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    fun getLoadingState(): LiveData<Boolean> = loadingState

    private val feedbackRatingResult: MutableLiveData<OneTimeEvent<FeedbackRating>> = MutableLiveData()
    fun getFeedbackRatingResult(): LiveData<OneTimeEvent<FeedbackRating>> = feedbackRatingResult

    private val errorEvent: MutableLiveData<OneTimeEvent<Int>> = MutableLiveData()
    fun getErrorEvent(): LiveData<OneTimeEvent<Int>> = errorEvent

    fun getCurrentUser() = currentUser()

    fun getNotificationPermissionManager() = notificationPermissionManager

    fun setNotificationPreference(isEnabled: Boolean) {
        AppSettings.setNotificationPreference(isEnabled)
    }

    /**
     * The callback uses LiveData.setValue, which must be called on the main thread, so the
     * submitter has to invoke these methods there.
     */
    fun submitFeedback(rating: FeedbackRating) {
        submitFeedbackRating.submitRating(rating, object : RatingFeedbackSubmitter.Callback {
            override fun onStart() {
                loadingState.value = true
            }

            override fun onComplete() {
                loadingState.value = false
                feedbackRatingResult.value = OneTimeEvent(rating)
            }

            override fun onError(errorType: Int) {
                // Loading is cleared before the error is posted, so an observer handling the error
                // already sees loading as false.
                loadingState.value = false
                errorEvent.value = OneTimeEvent(errorType)
                logInfo("submitFeedbackRating error: $errorType")
            }
        })
    }
}
