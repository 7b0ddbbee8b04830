/*
 * Fetches one channel post by channel and post id, bridging the ChannelPostApi callback into a
 * suspend function that starts on the dispatcher from DispatcherProvider.
 */
package com.ixdenex.android.app.data.usecase.social.posts

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.posts.GetChannelPost
import dispatchers.DispatcherProvider
import api.endpoints.ChannelPostApi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext

class APIGetPostDetail(private val api: ChannelPostApi, private val dispatcherProvider: DispatcherProvider) : GetChannelPost {
    /**
     * The injected provider, not a fixed Dispatchers.IO, decides which dispatcher the request
     * starts on.
     */
    override suspend fun getChannelPost(channelId: String, postId: String): ChannelPost = withContext(dispatcherProvider.io()) {
        suspendCoroutine { cont ->
            api.fetchChannelPost(channelId, postId, object : BoundResponseHandler<ChannelPost>() {
                override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
                    // Failures are mapped from both statusCode and errorCode by
                    // mapDefaultErrorCode; errorBody and t are not used.
                    cont.resumeWithException(mapDefaultErrorCode(statusCode, errorCode))
                }

                override fun onSuccess(statusCode: Int, post: ChannelPost?, headers: Map<String, String>) {
                    post?.let {
                        cont.resume(it)
                    } ?: run {
                        // A successful response without a body is treated as an error, so callers
                        // get either a non-null post or an exception.
                        cont.resumeWithException(ResponseMissingException)
                    }
                }
            })
        }
    }
}
