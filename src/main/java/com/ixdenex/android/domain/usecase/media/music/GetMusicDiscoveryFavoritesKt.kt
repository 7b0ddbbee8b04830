/*
 * Wraps MusicFavoritesUseCase.execute as a suspend function that runs it on the IO dispatcher and
 * waits for its listener. Success is packed with the next-page token into a MusicEntryPage, and a
 * failure is rethrown to the caller.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.MDEntry
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MusicFavoritesUseCase.executeCoroutine(action: LoadListAction): MusicEntryPage {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { continuation ->
            execute(
                action,
                object : MusicFavoritesUseCase.MusicFavoritesListener {
                    // Start notifications are ignored. Only onError or onSuccess ends the wait, so
                    // if neither is called the caller stays suspended.
                    override fun onStart() {
                    }

                    override fun onError(error: BaseDomainException) {
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(data: List<MDEntry>, nextPage: String?) {
                        continuation.resume(MusicEntryPage(data, nextPage))
                    }
                }
            )
        }
    }
}
