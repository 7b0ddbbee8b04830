/*
 * Bridges the callback-based SearchChannels use case into a suspend function. It calls execute and
 * waits for a success or error callback. It then returns the channels paired with a flag saying
 * whether more pages exist.
 */
package com.ixdenex.android.domain.usecase.social.channels

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun SearchChannels.searchChannels(
    userId: String,
    ixdenexId: String? = null,
    keyword: String,
    orderBy: String? = null,
    type: SearchChannels.RequestType,
    action: LoadListAction
) = suspendCoroutine<Pair<List<UGChannel>, Boolean>> { cont ->
    execute(userId, ixdenexId, keyword, orderBy, type, action, object : SearchChannels.SearchChannelsCallback {
        override fun onStart(keyword: String) {}

        override fun onSuccess(keyword: String, channels: List<UGChannel>, nextCursor: String?) {
            // More pages are reported only when a cursor came back and the page is non-empty; for
            // example, an empty page with a cursor yields false.
            cont.resume(channels to (nextCursor != null && channels.isNotEmpty()))
        }

        override fun onError(keyword: String, error: BaseDomainException) {
            // The domain exception is thrown from the suspended caller.
            cont.resumeWithException(error)
        }
    })
}
