/*
 * Adapts the callback-based ShareContentUseCase listener to a coroutine continuation, resuming
 * with the shared URL on success or throwing the domain error.
 */
package com.ixdenex.android.domain.usecase.util

import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ShareCallback(private val continuation: Continuation<String>) : ShareContentUseCase.Listener {
    override fun onError(e: BaseDomainException) =
        continuation.resumeWithException(e)

    override fun onResult(url: String) = continuation.resume(url)
}
