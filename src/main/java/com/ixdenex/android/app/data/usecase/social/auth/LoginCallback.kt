/*
 * Adapts the Instagram auth listener to a suspended coroutine: success resumes the continuation
 * with Unit, while cancel and error resume it with a domain exception.
 */
package com.ixdenex.android.app.data.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.SocialFeatureException
import instagram.InstagramAuthListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * A continuation may be resumed only once, so a second callback on the same instance would throw
 * IllegalStateException.
 */
class LoginCallback(private val continuation: Continuation<Unit>) : InstagramAuthListener {
    override fun onCancelled() {
        continuation.resumeWithException(SocialFeatureException.OperationCancelException)
    }

    override fun onError(code: Int) {
        // The listener's numeric code is passed into the exception unchanged.
        continuation.resumeWithException(BaseDomainException(code))
    }

    override fun onSuccess() {
        continuation.resume(Unit)
    }
}
