/*
 * Implements unpinPost from UnpinPostUseCase by calling ChannelPostApi.unfollowChannel with the
 * channel and post ids. It then suspends until the call's BoundResponseHandler answers. The call
 * runs in the io() dispatcher context, with suspendCoroutine bridging the callback to the
 * coroutine. A failure is thrown as BaseDomainException built from the status code and throwable.
 * A success completes with Unit, ignoring the status, body and headers.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.UnpinPostUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApiUnlikeChannelPost : UnpinPostUseCase {

    private val postApi: ChannelPostApi
    private val dispatcherProvider: DispatcherProvider

    constructor(postApi: ChannelPostApi,dispatcherProvider: DispatcherProvider) {
        this.postApi = postApi
        this.dispatcherProvider = dispatcherProvider
    }

    override suspend fun unpinPost(channelId: String, postId: String) {
        // The return passes on withContext's Unit result, so unpinPost returns normally only after
        // onSuccess has resumed the continuation.
        return withContext(dispatcherProvider.io()) {
            suspendCoroutine<Unit>() { continuation ->
                postApi.unfollowChannel(channelId, postId, object : BoundResponseHandler<Unit>() {
                    override fun onFailure(
                        errorCode: Int,
                        statusCode: Int,
                        errorBody: JsonObject?,
                        throwable: Throwable
                    ) {
                        // Because the exception is resumed rather than thrown, it is rethrown at
                        // the suspension point inside withContext. From there it propagates out of
                        // unpinPost to the caller.
                        continuation.resumeWithException(BaseDomainException(statusCode, throwable))
                    }

                    override fun onSuccess(
                        statusCode: Int,
                        response: Unit?,
                        headers: Map<String, String>
                    ) {
                        continuation.resume(Unit)
                    }
                })
            }
        }
    }
}
