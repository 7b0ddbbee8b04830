/*
 * Loads the users who liked a comment, one page at a time. Every load calls onStart first. REFRESH
 * then fetches the first page by id, and MORE fetches from the stored next-page URL. Each success
 * replaces the stored URL with the response's next-page URL, and results or errors go back through
 * the callback bound to the response handler. The stored URL is shared between calls, so MORE only
 * fetches after a REFRESH that returned a next-page URL.
 */
package com.ixdenex.android.app.data.usecase.social.ixdenex

import app.callback.BoundResponseHandler
import com.google.gson.JsonObject
import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.common.LoadableItemList
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.OperationInvalidException
import com.ixdenex.android.domain.usecase.social.ixdenex.GetIxdenexCommentLikedUsers
import com.ixdenex.android.domain.usecase.social.ixdenex.GetIxdenexCommentLikedUsers.LikedUsersCallback
import api.endpoints.CommentApi

class IxdenexCommentLikedUsersUseCase(private val api: CommentApi) : GetIxdenexCommentLikedUsers {
    /**
     * Null before the first REFRESH and after the last page; both REFRESH and MORE overwrite it on
     * success.
     */
    private var nextPageUrl: String? = null

    override fun load(id: String, action: LoadListAction, callback: LikedUsersCallback) {
        callback.onStart()
        when (action) {
            LoadListAction.REFRESH -> api.fetchCommentLikers(id, object : BoundResponseHandler<LoadableItemList<CommentLikedUser>>(callback) {
                override fun onSuccess(statusCode: Int, body: LoadableItemList<CommentLikedUser>?, headers: Map<String, String>) {
                    nextPageUrl = body?.nextItemListUrl
                    // A null body yields an empty list and a null next URL, so the caller sees an
                    // empty last page.
                    val users = body?.items ?: emptyList()
                    (binding as LikedUsersCallback).onSuccess(users, body?.nextItemListUrl)
                }

                // Only errorCode reaches the caller; the status code, error body and throwable are
                // dropped.
                override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, throwable: Throwable) {
                    (binding as LikedUsersCallback).onError(BaseDomainException(errorCode))
                }
            })
            LoadListAction.MORE -> {
                // With no stored URL, no request is made and the callback gets nothing after
                // onStart.
                nextPageUrl?.let { nextPageUrl ->
                    api.fetchCommentLikersPage(nextPageUrl, object : BoundResponseHandler<LoadableItemList<CommentLikedUser>>(callback) {
                        override fun onSuccess(statusCode: Int, body: LoadableItemList<CommentLikedUser>?, headers: Map<String, String>) {
                            // Qualified so the use case's field is written, because the lambda
                            // parameter of the same name shadows it.
                            this@IxdenexCommentLikedUsersUseCase.nextPageUrl = body?.nextItemListUrl
                            val users = body?.items ?: emptyList()
                            (binding as LikedUsersCallback).onSuccess(users, body?.nextItemListUrl)
                        }

                        override fun onFailure(statusCode: Int, errorCode: Int, errorBody: JsonObject?, throwable: Throwable) {
                            (binding as LikedUsersCallback).onError(BaseDomainException(errorCode))
                        }
                    })
                }
            }
            else -> callback.onError(OperationInvalidException)
        }
    }
}
