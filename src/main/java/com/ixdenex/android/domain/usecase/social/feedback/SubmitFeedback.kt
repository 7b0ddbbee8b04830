package com.ixdenex.android.domain.usecase.social.feedback

/**
 * The feedback parameter is the settings entity of the same name, so submit needs its fully
 * qualified type.
 */
interface SubmitFeedback {
    /**
     * The type of the feedback being submitted
     */
    enum class SubmitFeedbackType {
        CRASH,
        GENERAL
    }

    /**
     * Submits a feedback of the provided [type]
     *
     * @param feedback The feedback to be submitted
     * @param type The feedback submitting type
     * @param callback The listener to be notified of the progress
     */
    fun submit(
            feedback: com.ixdenex.android.domain.entity.social.settings.SubmitFeedback,
            type: SubmitFeedbackType,
            callback: Callback
    )

    /**
     * The listener to track the progress and results of
     * submitting feedback
     */
    interface Callback {
        fun onStart()

        fun onComplete()

        // A failure carries only a numeric code.
        fun onError(code: Int)
    }
}
