/*
 * Turns unfavoriteAsync into a suspending call run on Dispatchers.IO; it returns Unit after
 * onComplete, or throws the BaseDomainException given to onError.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// Wraps the callback-based unfavorite request into a suspending call.
suspend inline fun UnfavoriteMusicDiscoveryGateway.executeCoroutine(id: String) =
    withContext(Dispatchers.IO) {
        // The wait ignores cancellation and holds until the listener resumes it, so only one of
        // onComplete or onError may fire, because a second resume throws IllegalStateException.
        suspendCoroutine<Unit> { cont ->
            unfavoriteAsync(
                id = id,
                listener = object : UnfavoriteMusicDiscoveryGateway.UnfavoriteMusicDiscoveryListener {
                    // onStart is ignored because it carries no outcome.
                    override fun onStart() {}

                    override fun onComplete() {
                        cont.resume(Unit)
                    }

                    override fun onError(e: BaseDomainException) {
                        cont.resumeWithException(e)
                    }
                }
            )
        }
    }
