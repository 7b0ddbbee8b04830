/*
 * Creates a post in a channel by bridging the callback-based ChannelPostApi.fetchPost into a
 * suspend function that runs on the IO dispatcher and returns the resulting ChannelPost.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.CreateChannelPostUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApiCreateChannelPost(
    private val postApi: ChannelPostApi,
    private val dispatcherProvider: DispatcherProvider
) : CreateChannelPostUseCase {
    override suspend fun createChannelPost(
        channelId: String,
        text: String
    ): ChannelPost = withContext(dispatcherProvider.io()) {
        // suspendCoroutine suspends until one of the handler callbacks resumes the continuation;
        // resuming it a second time would throw IllegalStateException.
        suspendCoroutine { continuation ->
            postApi.fetchPost(
                channelId,
                text,
                object : BoundResponseHandler<ChannelPost>() {
                    override fun onSuccess(statusCode: Int, response: ChannelPost?, headers: Map<String, String>) {
                        continuation.resume(response!!)
                    }

                    override fun onFailure(statusCode: Int, code: Int, errorBody: JsonObject?, throwable: Throwable) {
                        // The error is built from the code argument and the original throwable;
                        // statusCode and errorBody are not passed on.
                        continuation.resumeWithException(BaseDomainException(code, throwable))
                    }
                }
            )
        }
    }
}
