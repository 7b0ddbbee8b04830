/*
 * Loads the users who liked a comment in pages for a CommentLikesListener. REFRESH starts at
 * api.fetchChannelFollowers, while MORE calls api.fetchPostViewers with the url stored in nextUrl.
 * PostCommentsCallback overwrites nextUrl on each success, so MORE needs an earlier successful
 * response.
 */
package com.ixdenex.android.app.data.usecase.social.posts

import com.google.gson.JsonObject
import com.google.gson.JsonElement
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.posts.CommentLikesExecutor
import com.ixdenex.android.domain.usecase.social.posts.CommentLikesExecutor.CommentLikesListener
import api.endpoints.ChannelPostApi
import app.callback.BoundResponseHandler

class PostCommentsLoader(private val api: ChannelPostApi) : CommentLikesExecutor {
    /**
     * Shared with PostCommentsCallback. It is null until a response carries a url, and it is left
     * unchanged when a request fails.
     */
    private var nextUrl: String? = null

    private fun wrapCallback(callback: CommentLikesListener) =
        PostCommentsCallback(callback, this)

    override fun loadCommentLikes(
        channelId: String,
        postId: String,
        commentId: String,
        action: LoadListAction,
        callback: CommentLikesListener
    ) {
        // This is sent before the action is checked, so the listener gets onStart even when
        // onError follows at once.
        callback.onStart()
        when (action) {
            LoadListAction.REFRESH -> api.fetchChannelFollowers(channelId, postId, commentId, wrapCallback(callback))
            // Loading more needs the next page url from a previous response
            LoadListAction.MORE -> nextUrl?.let {
                api.fetchPostViewers(it, wrapCallback(callback))
            } ?: callback.onError(OperationInvalidException.code)
            else -> callback.onError(OperationInvalidException.code)
        }
    }

    class PostCommentsCallback(private val callback: CommentLikesListener, private val loader: PostCommentsLoader) :
        BoundResponseHandler<LoadableItemList<User>>(callback) {
        override fun onSuccess(
            code: Int,
            response: LoadableItemList<User>?,
            headers: Map<String, String>
        ) {
            // A last page without a url resets this to null, so a following MORE is rejected.
            loader.nextUrl = response?.nextItemListUrl
            // A null body yields an empty list, not an error.
            val items = response?.items ?: emptyList()
            callback.onSuccess(items, response?.nextItemListUrl)
        }

        override fun onFailure(code: Int, loError: Int, rawError: JsonObject?, throwable: Throwable) {
            callback.onError(loError)
        }
    }
}
