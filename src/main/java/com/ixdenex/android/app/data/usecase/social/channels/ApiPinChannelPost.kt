/*
 * Implements getPost from ChannelPostByIdUseCase by asking ChannelPostApi.setPostPinned to set the
 * post's pinned flag to true. It returns the ChannelPost that the handler delivers. The
 * callback-based call is wrapped in suspendCoroutine inside the io() dispatcher, so the caller
 * suspends until the handler fires. A failure is rethrown as BaseDomainException built from the
 * status code and throwable. A success hands back the post from the response.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import com.google.gson.JsonObject
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.ChannelPostByIdUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApiPinChannelPost : ChannelPostByIdUseCase {

    private val postApi: ChannelPostApi
    private val dispatcherProvider: DispatcherProvider

    constructor(postApi: ChannelPostApi,dispatcherProvider: DispatcherProvider) {
        this.postApi = postApi
        this.dispatcherProvider = dispatcherProvider
    }

    override suspend fun getPost(channelId: String, postId: String): ChannelPost {
        return withContext(dispatcherProvider.io()) {
            // The continuation's type is inferred as ChannelPost from getPost's return type, which
            // withContext passes straight through.
            suspendCoroutine { continuation ->
                postApi.setPostPinned(channelId, postId, true, object : BoundResponseHandler<ChannelPost>() {
                    override fun onFailure(
                        errorCode: Int,
                        statusCode: Int,
                        errorBody: JsonObject?,
                        throwable: Throwable
                    ) {
                        // The handler's errorCode and parsed errorBody are discarded, so callers
                        // can branch only on the HTTP status code and the cause.
                        continuation.resumeWithException(BaseDomainException(statusCode, throwable))
                    }

                    override fun onSuccess(statusCode: Int, post: ChannelPost?, headers: Map<String, String>) {
                        continuation.resume(post!!)
                    }
                })
            }
        }
    }


}
