/*
 * Deletes a comment by turning the callback-based ChannelPostApi.deleteComment into a suspend
 * function. The request is started on the IO dispatcher inside suspendCoroutine. The nested
 * callback then resumes the suspended caller with Unit on success, or with a BaseDomainException
 * on failure.
 */
package com.ixdenex.android.app.data.usecase.social.posts

import com.google.gson.JsonObject
import api.endpoints.ChannelPostApi
import app.callback.BoundResponseHandler
import com.google.gson.JsonElement
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.posts.DeleteComment
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class APIDeleteComment(private val api: ChannelPostApi) : DeleteComment {
    /**
     * Holds the continuation of one pending delete. It must be resumed exactly once, because
     * resuming a continuation a second time throws IllegalStateException.
     */
    class DeleteCommentCallback(val continuation : Continuation<Unit>) : BoundResponseHandler<Unit>() {
        override fun onSuccess(statusCode: Int, response: Unit?, headers: Map<String, String>) {
            continuation.resume(Unit)
        }

        override fun onFailure(statusCode : Int, errorCode: Int, body: JsonObject?, t: Throwable) {
            // Only the API error code is kept; the status code, body and throwable are dropped.
            continuation.resumeWithException(BaseDomainException(errorCode))
        }
    }

    override suspend fun deleteComment(channelId : String, postId : String, commentId: String) {
        withContext(Dispatchers.IO) {
            // Stays suspended until the callback fires, so if the API never invokes it,
            // deleteComment never returns.
            suspendCoroutine<Unit> { con ->
                api.deleteComment(
                        channelId,
                        postId,
                        commentId,
                        DeleteCommentCallback(con)
                )
            }
        }
    }
}
