/*
 * Likes or unlikes a comment by wrapping the callback-based ChannelPostApi calls in a suspend
 * function. One callback class serves both directions. It resumes the caller with Unit on success,
 * or with the exception built by mapDefaultErrorCode on failure. The request is issued on the IO
 * dispatcher.
 */
package com.ixdenex.android.app.data.usecase.social.posts

import com.google.gson.JsonObject
import api.endpoints.ChannelPostApi
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.usecase.social.posts.LikeComment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class APIFavoriteComment(private val api: ChannelPostApi) : LikeComment {

    class FavoriteCommentCallback(val continuation: Continuation<Unit>) : BoundResponseHandler<Unit>() {
        override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
            continuation.resume(Unit)
        }

        override fun onFailure(statusCode: Int, errorCode: Int, body: JsonObject?, t: Throwable) {
            // Both the HTTP status and the API error code are handed to mapDefaultErrorCode to
            // build the thrown exception.
            continuation.resumeWithException(mapDefaultErrorCode(statusCode, errorCode))
        }
    }

    /**
     * When like is true this calls likeComment, and when it is false it calls unlikeComment.
     * Either way a new callback holds only this call's continuation.
     */
    override suspend fun likeComment(channelId: String, postId: String, commentId: String, like: Boolean) {
        return withContext(Dispatchers.IO) {
            // Suspends until the chosen endpoint's callback runs; its Unit becomes the result of
            // withContext.
            suspendCoroutine<Unit> { con ->
                if (like) {
                    api.likeComment(channelId, postId, commentId, FavoriteCommentCallback(con))
                } else {
                    api.unlikeComment(channelId, postId, commentId, FavoriteCommentCallback(con))
                }
            }
        }
    }
}
