/*
 * Loads comments for a channel post through ChannelPostApi callbacks, turning each callback into a
 * suspend result made of the page's comments plus the URL of the following page. Both public
 * methods run on the IO dispatcher, pick an API call by LoadListAction and share createCallback,
 * which resumes the coroutine. Top-level loads store the next-page URL in nextPageUrl, so
 * getComments with MORE only works after a REFRESH or earlier MORE returned a non-null URL. Reply
 * pages take their cursor from the caller instead.
 */
package com.ixdenex.android.app.data.usecase.social.posts

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.comments.Comment
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.posts.GetComments
import api.endpoints.ChannelPostApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class APIGetPostComments(private val api: ChannelPostApi) : GetComments {
    /**
     * Cursor for top-level MORE requests; written only by callbacks created with isSubComments
     * false, and set to null when a page reports no further URL.
     */
    private var nextPageUrl: String? = null

    override suspend fun getComments(params: Pair<String, String>, action: LoadListAction): Pair<List<Comment>, String?> = withContext(
        Dispatchers.IO) {
        return@withContext suspendCoroutine { cont ->
            val (channelId, postId) = params
            when (action) {
                LoadListAction.REFRESH -> {
                    api.fetchChildComments(channelId, postId, createCallback(false, cont))
                }
                LoadListAction.MORE -> {
                    nextPageUrl?.let {
                        api.fetchPostComments(it, createCallback(false, cont))
                    } ?: run {
                        cont.resumeWithException(OperationInvalidException)
                    }
                }
                LoadListAction.NEW -> {
                    cont.resumeWithException(OperationInvalidException)
                }
            }
        }
    }

    override suspend fun getCommentsPage(
        params: Pair<String, String>,
        parentCommentId: String,
        nextPageUrl: String?,
        action: LoadListAction
    ): Pair<List<Comment>, String?> = withContext(Dispatchers.IO) {
        return@withContext suspendCoroutine { cont ->
            val (channelId, postId) = params
            when (action) {
                LoadListAction.REFRESH -> {
                    api.fetchPostCommentsPaged(channelId, postId, parentCommentId, createCallback(true, cont))
                }
                LoadListAction.MORE -> {
                    // Here nextPageUrl is the parameter, which shadows the field, so the caller
                    // owns the reply cursor and the field stays unchanged.
                    nextPageUrl?.let {
                        api.fetchCommentReplies(it, createCallback(true, cont))
                    } ?: run {
                        cont.resumeWithException(OperationInvalidException)
                    }
                }
                LoadListAction.NEW -> {
                    cont.resumeWithException(OperationInvalidException)
                }
            }
        }
    }

    private fun createCallback(
        isSubComments: Boolean,
        cont: Continuation<Pair<List<Comment>, String?>>
    ): BoundResponseHandler<LoadableItemList<Comment>> = object : BoundResponseHandler<LoadableItemList<Comment>>() {
        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, t: Throwable) {
            // Only errorCode goes into the exception; statusCode, errorBody and t are dropped.
            cont.resumeWithException(BaseDomainException(errorCode))
        }

        override fun onSuccess(statusCode: Int, list: LoadableItemList<Comment>?, headers: Map<String, String>) {
            // Only top-level comment loads keep the cursor for the next MORE request
            if (!isSubComments) {
                nextPageUrl = list?.nextItemListUrl
            }

            // A null body yields an empty list and a null cursor, and for top-level loads it also
            // clears the stored cursor.
            val comments = list?.items.orEmpty()
            cont.resume(Pair(comments, list?.nextItemListUrl))
        }
    }
}
