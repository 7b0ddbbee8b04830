/*
 * Adapts MusicSearchUseCase to coroutines: the five search arguments go unchanged to execute on
 * the IO dispatcher, and the call suspends until the listener answers.
 */
package com.ixdenex.android.domain.usecase.media.music

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.media.MDSearchEntry
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Returns the entries paired with the next-page string, which is null whenever the listener passes
 * null. A BaseDomainException from onError is thrown here instead.
 */
suspend fun MusicSearchUseCase.executeCoroutine(
    searchString: String,
    searchTerm: String,
    countryCode: String,
    offset: Int,
    action: LoadListAction
): Pair<List<MDSearchEntry>, String?> {
    return withContext(Dispatchers.IO) {
        suspendCoroutine { continuation ->
            execute(
                searchString,
                searchTerm,
                countryCode,
                offset,
                action,
                object : MusicSearchUseCase.MusicSearchListener {
                    override fun onStart() {
                    }

                    override fun onError(error: BaseDomainException) {
                        // The exception surfaces in the caller's coroutine once withContext
                        // returns to its original context.
                        continuation.resumeWithException(error)
                    }

                    override fun onSuccess(data: List<MDSearchEntry>, nextPage: String?) {
                        continuation.resume(Pair(data, nextPage))
                    }
                }
            )
        }
    }
}
