/*
 * Adapts the service's callback interface to a suspended coroutine: onError resumes the held
 * continuation by throwing the exception, onSuccess resumes it with the availability flag paired
 * with the vararg names copied into a list, and onStart does nothing.
 */
package com.ixdenex.android.domain.usecase.social.auth

import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UsernameAvailabilityCallback(
    private val continuation: Continuation<Pair<Boolean, List<String>>>
) : UsernameAvailabilityService.UsernameAvailabilityCallback {
    override fun onStart() {}

    override fun onError(e: BaseDomainException) {
        continuation.resumeWithException(e)
    }

    override fun onSuccess(isAvailable: Boolean, vararg username: String) {
        val result = Pair(isAvailable, username.asList().toList())

        continuation.resume(result)
    }
}
