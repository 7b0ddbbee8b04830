/*
 * Turns the callback-based updateIxdenex of IxdenexUpdateUseCase into a suspend call. The call
 * passes an ixdenex id, a reason and an optional description, then waits for the update callback.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.ixdenex.IxdenexUpdateUseCase.IxdenexUpdateCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on Dispatchers.IO. On success it returns the ixdenex id and reason as a pair. A failure is
 * rethrown as BaseDomainException.
 */
suspend fun IxdenexUpdateUseCase.executeCoroutine(ixdenexId: String, reason: String, description: String?) = withContext(Dispatchers.IO) {
    suspendCoroutine<Pair<String, String>> { continuation ->
        updateIxdenex(ixdenexId, reason, description, object: IxdenexUpdateCallback {
            override fun onUpdateSuccess(ixdenexId: String, reason: String) {
                // The pair is built from the callback's arguments, not from the call's. The
                // description is not part of the result.
                continuation.resume(ixdenexId to reason)
            }

            override fun onUpdateError(ixdenexId: String, reason: String, error: BaseDomainException) {
                // The id and reason that arrive with the error are dropped, so only the exception
                // reaches the caller.
                continuation.resumeWithException(error)
            }

            override fun onUpdateCancelled(ixdenexId: String, reason: String) {
                // Unused
            }
        })
    }
}
