/*
 * Bridges the use case's callback to a coroutine: success resumes the waiting continuation with
 * the possibly null bundle, and an error resumes it by throwing.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.media.MDEntryBundle
import com.ixdenex.android.domain.error.BaseDomainException

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ResultCallback internal constructor(private val continuation: Continuation<MDEntryBundle?>) : GetMusicDiscoveryPlaylist.Callback {

    /**
     * Does nothing, so the coroutine stays suspended until onSuccess or onError runs.
     */
    override fun onStart() {

    }

    override fun onError(e: BaseDomainException) {
        // A continuation from suspendCoroutine throws IllegalStateException if it is resumed a
        // second time.
        continuation.resumeWithException(e)
    }

    override fun onSuccess(musicEntries: MDEntryBundle?) {
        continuation.resume(musicEntries)
    }

}
