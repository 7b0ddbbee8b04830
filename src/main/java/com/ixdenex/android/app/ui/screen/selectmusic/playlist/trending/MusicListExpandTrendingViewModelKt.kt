/*
 * Turns the listener-based MusicEntryUseCase into a suspend call: execute runs on the IO
 * dispatcher, the coroutine waits for the listener, and the caller gets the bundle (possibly null)
 * or the error thrown.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.playlist.trending

import com.ixdenex.android.domain.entity.media.MDEntryBundle
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.media.music.MusicEntryUseCase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MusicEntryUseCase.executeCoroutine(): MDEntryBundle? {
    return withContext(Dispatchers.IO) {
        // Stays suspended until one listener callback resumes it, and a second resume would throw
        // IllegalStateException.
        suspendCoroutine { continuation ->
            execute(object : MusicEntryUseCase.MusicEntryListener {
                override fun onStart() {
                }

                override fun onError(error: BaseDomainException) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(bundle: MDEntryBundle?) {
                    continuation.resume(bundle)
                }
            })
        }
    }
}
