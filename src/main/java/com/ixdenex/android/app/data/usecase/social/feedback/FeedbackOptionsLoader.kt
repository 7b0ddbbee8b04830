/*
 * Chooses the endpoint for loading feedback options by option type. Crash options use their own
 * call, and the three rating types share one call that takes the mood as a lowercase string. Every
 * request is answered through a single FeedbackOptionsCallback.
 */
package com.ixdenex.android.app.data.usecase.social.feedback

import api.endpoints.AppUpdateApi
import com.ixdenex.android.domain.usecase.social.feedback.GetFeedbackOptions

class FeedbackOptionsLoader(private val api: AppUpdateApi):GetFeedbackOptions {


    override fun loadOptions(type: GetFeedbackOptions.LoadFeedbackOptionType, callback: GetFeedbackOptions.Callback) {
        callback.onStart()
        val callBack = FeedbackOptionsCallback(callback)
        // A type not listed here falls to the empty branch. onStart has already fired but no
        // request is made, so the callback gets neither onOptionsLoaded nor onError.
        when(type){
            GetFeedbackOptions.LoadFeedbackOptionType.CRASH -> api.getCrashFeedbackOptions(callBack)
            GetFeedbackOptions.LoadFeedbackOptionType.RATING_POSITIVE -> api.getRatingFeedbackOptions("positive",callBack)
            GetFeedbackOptions.LoadFeedbackOptionType.RATING_NEGATIVE -> api.getRatingFeedbackOptions("negative",callBack)
            GetFeedbackOptions.LoadFeedbackOptionType.RATING_NEUTRAL -> api.getRatingFeedbackOptions("neutral",callBack)
            else -> {}
        }
    }
}
