/*
 * Posts a comment on a channel post, passing the optional parentCommentId through to the API, and
 * returns the Comment from the response. The ChannelPostApi callback is wrapped with
 * suspendCoroutine on Dispatchers.IO, and each callback resumes the coroutine with either the
 * comment or a domain exception.
 */
package com.ixdenex.android.app.data.usecase.social.posts

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.api.extension.mapDefaultErrorCode
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.error.ResponseMissingException
import com.ixdenex.android.domain.usecase.social.posts.PostComment
import api.endpoints.ChannelPostApi
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class APIPostComment(private val api: ChannelPostApi) : PostComment {
    override suspend fun postComment(channelId: String, postId: String, parentCommentId: String?, text: String): Comment = withContext(Dispatchers.IO) {
        suspendCoroutine { cont ->
            api.postCommentOnPost(channelId, postId, parentCommentId, text, object : BoundResponseHandler<Comment>() {
                override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
                    // The 404 test is on errorCode, not statusCode: an errorCode of 404 becomes
                    // NotFoundException.Channel, and any other value, including a 404 status with
                    // a different errorCode, goes through mapDefaultErrorCode.
                    val e = when (errorCode) {
                        404 -> {
                            NotFoundException.Channel
                        }
                        else -> {
                            mapDefaultErrorCode(statusCode, errorCode)
                        }
                    }
                    cont.resumeWithException(e)
                }

                override fun onSuccess(statusCode: Int, comment: Comment?, headers: Map<String, String>) {
                    comment?.let {
                        cont.resume(it)
                    } ?: run {
                        // A success with a null body resumes with ResponseMissingException, so the
                        // suspend call never returns null.
                        cont.resumeWithException(ResponseMissingException)
                    }
                }
            })
        }
    }
}
