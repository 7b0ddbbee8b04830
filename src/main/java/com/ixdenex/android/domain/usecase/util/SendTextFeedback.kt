package com.ixdenex.android.domain.usecase.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun SendTextFeedback.executeCoroutine(
    text: String
) {
    withContext(Dispatchers.IO) {
        // Stays suspended until the callback resumes it; execute is called on the IO dispatcher.
        suspendCoroutine<Unit> { continuation ->
            execute(text, SendTextFeedbackCallback(continuation))
        }
    }
}

/**
 * Callback form of sending a text feedback: onStart, then onComplete or onError once.
 */
interface SendTextFeedback {
    fun execute(text: String, callback: FeedbackCallback)

    interface FeedbackCallback {
        fun onStart()

        fun onComplete()

        fun onError(throwable: Throwable)
    }
}
