/*
 * Bridges the callback form of text feedback to a coroutine: onComplete resumes the waiting
 * continuation normally, onError resumes it with the throwable, and onStart does nothing.
 */
package com.ixdenex.android.domain.usecase.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SendTextFeedbackCallback(
    private val continuation: Continuation<Unit>
) : SendTextFeedback.FeedbackCallback {

    override fun onStart() {
    }

    override fun onComplete() {
        continuation.resume(Unit)
    }

    override fun onError(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }

}
