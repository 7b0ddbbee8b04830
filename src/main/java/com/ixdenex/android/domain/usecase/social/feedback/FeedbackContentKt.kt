/*
 * Wraps the callback-based FeedbackContent.send in a suspend function that runs on the IO
 * dispatcher and returns once the callback reports completion or failure.
 */
@file:JvmName("FeedbackContentKt")

package com.ixdenex.android.domain.usecase.social.feedback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The feedback argument is forwarded to send as remarks, and name and desc default to null.
 */
suspend fun FeedbackContent.executeCoroutine(
        type: FeedbackContent.Type,
        id: String,
        reason: String,
        name: String? = null,
        desc: String? = null,
        feedback: String
) = withContext(Dispatchers.IO) {
    // Suspends until a callback fires; onStart is ignored, so only onComplete or onError ends the
    // wait.
    suspendCoroutine<Unit> { cont ->
        send(
                type = type,
                id = id,
                reason = reason,
                name = name,
                desc = desc,
                remarks = feedback,
                callback = object : FeedbackContent.Callback {
                    override fun onStart() {
                    }

                    override fun onComplete() {
                        cont.resume(Unit)
                    }

                    override fun onError(code: Int) {
                        // The integer error code is wrapped in a BaseDomainException and thrown to
                        // the caller.
                        cont.resumeWithException(BaseDomainException(code))
                    }
                }
        )
    }
}
