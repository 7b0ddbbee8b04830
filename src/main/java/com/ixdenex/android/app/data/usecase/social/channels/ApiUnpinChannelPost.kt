/*
 * Turns the callback-based pin endpoint into a suspend call. getChannelPost asks the post API to
 * set the post's pinned flag to false and returns the post from the response. The request runs on
 * the IO dispatcher, and suspendCoroutine holds the coroutine until the anonymous handler resumes
 * it. On success it resumes with the post; on failure it resumes with an exception.
 */
package com.ixdenex.android.app.data.usecase.social.channels

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.channels.GetChannelPostUseCase
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ApiUnpinChannelPost(
    private val postApi: ChannelPostApi,
    private val dispatcherProvider: DispatcherProvider
) : GetChannelPostUseCase {

    override suspend fun getChannelPost(channelId: String, postId: String): ChannelPost {
        return withContext(dispatcherProvider.io()) {
            suspendCoroutine<ChannelPost> { continuation ->
                postApi.setPostPinned(channelId, postId, false, object : BoundResponseHandler<ChannelPost>() {
                    override fun onSuccess(statusCode: Int, post: ChannelPost?, headers: Map<String, String>) {
                        continuation.resume(post!!)
                    }

                    override fun onFailure(statusCode: Int, errorCode: Int, error: JsonObject?, throwable: Throwable) {
                        // Both the server error code and the original throwable are kept in the
                        // exception thrown out of getChannelPost.
                        continuation.resumeWithException(BaseDomainException(errorCode, throwable))
                    }
                })
            }
        }
    }
}
