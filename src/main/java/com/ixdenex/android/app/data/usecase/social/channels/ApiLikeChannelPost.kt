/*
 * Implements deletePost from DeleteChannelPostUseCase by sending a like request through
 * ChannelPostApi.likePost. The coroutine waits on the BoundResponseHandler callback. The request
 * is issued inside the dispatcher provider's io() context, and the coroutine stays suspended until
 * the handler reports either failure or success. A failure surfaces to the caller as a thrown
 * BaseDomainException. A success returns Unit, and its status, body and headers are ignored.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.DeleteChannelPostUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApiLikeChannelPost : DeleteChannelPostUseCase {

    private val postApi: ChannelPostApi
    private val dispatcherProvider: DispatcherProvider

    constructor(postApi: ChannelPostApi,dispatcherProvider: DispatcherProvider) {
        this.postApi = postApi
        this.dispatcherProvider = dispatcherProvider
    }


    override suspend fun deletePost(channelId: String, postId: String) {
        withContext(dispatcherProvider.io()) {
            // suspendCoroutine allows a single resume, so the handler must call only one of
            // onFailure or onSuccess per request. A second resume throws IllegalStateException.
            suspendCoroutine<Unit> { continuation ->
                postApi.likePost(channelId, postId, object :BoundResponseHandler<Unit>(){
                    override fun onFailure(
                        errorCode: Int,
                        statusCode: Int,
                        errorBody: JsonObject?,
                        throwable: Throwable
                    ) {
                        // Only statusCode and the throwable reach the caller. errorCode and
                        // errorBody are dropped.
                        continuation.resumeWithException(BaseDomainException(statusCode, throwable))
                    }

                    override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
                        continuation.resume(Unit)
                    }

                })
            }
        }
    }
}
