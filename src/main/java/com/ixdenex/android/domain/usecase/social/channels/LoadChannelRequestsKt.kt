/*
 * Wraps the callback-based LoadChannelRequestsUseCase.loadRequests in a suspending function. The
 * function returns the loaded ChannelRequest list paired with nextUrl, or throws the
 * BaseDomainException that onFailure reports.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.ChannelRequest
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun LoadChannelRequestsUseCase.awaitRequests(action: LoadListAction): Pair<List<ChannelRequest>, String?> {
    return suspendCoroutine { cont ->
        loadRequests(action, object : LoadChannelRequestsUseCase.LoadChannelRequestsCallback {
            override fun onStart() {
            }

            // The page number is dropped, so only results and nextUrl reach the caller. A second
            // onLoaded for the same call would make resume throw IllegalStateException.
            override fun onLoaded(page: Int, results: List<ChannelRequest>, nextUrl: String?) {
                cont.resume(Pair(results, nextUrl))
            }

            override fun onFailure(error: BaseDomainException) {
                cont.resumeWithException(error)
            }
        })
    }
}
