/*
 * Bridges ChannelPostApi.followChannel, called with a channel id and a post id, into a suspend
 * function on the IO dispatcher that returns the given post id once the call succeeds.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.GetChannelPostIdUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApiDeleteChannelPost(
    private val postApi: ChannelPostApi,
    private val dispatcherProvider: DispatcherProvider
) : GetChannelPostIdUseCase {
    override suspend fun getPostIdentifier(channelId: String, postId: String): String = withContext(dispatcherProvider.io()) {
        suspendCoroutine { continuation ->
            postApi.followChannel(
                channelId,
                postId,
                object : BoundResponseHandler<Unit>() {
                    override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
                        // The response carries only Unit, so the result is the postId argument
                        // echoed back rather than a value from the server.
                        continuation.resume(postId)
                    }

                    override fun onFailure(statusCode: Int, code: Int, errorBody: JsonObject?, throwable: Throwable) {
                        // Failures surface as a BaseDomainException built from code and the
                        // throwable, the same way as in the post creation call.
                        continuation.resumeWithException(BaseDomainException(code, throwable))
                    }
                }
            )
        }
    }
}
