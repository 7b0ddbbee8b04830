/*
 * Turns favoriteAsync into a suspending call run on Dispatchers.IO; it returns Unit once
 * onComplete fires, or rethrows the BaseDomainException passed to onError.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.error.BaseDomainException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

// Wraps the callback-based favorite request into a suspending call.
suspend inline fun FavoriteMusicDiscoveryGateway.executeCoroutine(id: String) =
    withContext(Dispatchers.IO) {
        // The wait ignores cancellation and ends only when the listener resumes it, so exactly one
        // of onComplete or onError may fire, since a second resume throws.
        suspendCoroutine<Unit> { cont ->
            favoriteAsync(
                id = id,
                object : FavoriteMusicDiscoveryGateway.FavoriteMusicDiscoveryListener {
                    // onStart carries no result and is ignored.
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
