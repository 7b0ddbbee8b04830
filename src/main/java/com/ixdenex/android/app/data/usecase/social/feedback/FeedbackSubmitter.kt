/*
 * Sends a filled-in SubmitFeedback entity to the crash or the general feedback endpoint, chosen by
 * type, after calling onStart. The shared FeedbackSubmitCallback then reports the result.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import api.endpoints.AppUpdateApi
import com.ixdenex.android.domain.usecase.social.feedback.SubmitFeedback

class FeedbackSubmitter(private val api: AppUpdateApi):SubmitFeedback {

    override fun submit(
        submitFeedback: com.ixdenex.android.domain.entity.social.settings.SubmitFeedback,
        type: SubmitFeedback.SubmitFeedbackType,
        callback: SubmitFeedback.Callback
    ) {
        callback.onStart()
        val feedbackHandler = FeedbackSubmitCallback(callback)

        // A type other than CRASH or GENERAL sends nothing, so after onStart the caller gets no
        // onComplete or onError.
        when(type){
            SubmitFeedback.SubmitFeedbackType.CRASH -> api.submitCrashFeedback(submitFeedback,feedbackHandler)
            SubmitFeedback.SubmitFeedbackType.GENERAL -> api.submitGeneralFeedback(submitFeedback,feedbackHandler)
            else -> {}
        }

    }
}
