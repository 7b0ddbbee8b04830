/*
 * Bridges the super-like callback to a suspended coroutine: an error code is wrapped in
 * BaseDomainException and thrown into the waiting continuation, while onComplete, which receives
 * no data, resumes it with an empty string.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SuperLikeIxdenexCallback(private val continuation: Continuation<String>) :
    SuperLikeService.SuperLikeCallback {

    override fun onStart() {}

    override fun onError(errorCode: Int) {
        continuation.resumeWithException(BaseDomainException(errorCode))
    }

    override fun onComplete() {
        continuation.resume("")
    }
}
