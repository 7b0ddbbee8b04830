package com.ixdenex.android.domain.usecase.social.feedback

import com.ixdenex.android.domain.entity.social.settings.FeedbackOption

interface GetFeedbackOptions {
    /**
     * The type to filter the feedback options
     */
    enum class LoadFeedbackOptionType {
        /**
         * CRASH stands apart. The three RATING values split rating feedback by sentiment.
         */
        CRASH,
        RATING_POSITIVE,
        RATING_NEGATIVE,
        RATING_NEUTRAL,
    }

    /**
     * Load the options that match the provided [type]
     *
     * @param type The feedback options filter type
     * @param callback The listener to be notified of the progress
     */
    fun loadOptions(type: LoadFeedbackOptionType, callback: Callback)

    /**
     * The listener to track the progress and results of
     * loading feedback options
     */
    interface Callback {
        fun onStart()

        fun onOptionsLoaded(options: List<FeedbackOption>)

        // A failure carries only a numeric code, not an exception.
        fun onError(code: Int)
    }
}
