/*
 * Lets a caller page through the users who liked a comment. Implementers supply a single
 * callback-based load method, and two suspend wrappers are built on top of it. Each wrapper
 * switches to Dispatchers.IO, calls load with its own LoadListAction, and stays suspended until
 * the callback reports success or error. A result becomes a pair of users and a has-more flag, and
 * an error is thrown.
 */
package com.ixdenex.android.domain.usecase.social.ixdenex

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.CommentLikedUser
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

interface GetIxdenexCommentLikedUsers {
    /**
     * Loads the first page with LoadListAction.REFRESH. The Boolean in the returned pair is true
     * only when the callback gave a non-null nextUrl.
     */
    suspend fun loadInitialSuspend(id: String) = withContext(Dispatchers.IO) {
        suspendCoroutine<Pair<List<CommentLikedUser>, Boolean>> { continuation ->
            load(id, LoadListAction.REFRESH, object : LikedUsersCallback {
                // onStart carries no result, so it is ignored and the coroutine keeps waiting for
                // onSuccess or onError.
                override fun onStart() {}

                override fun onError(error: BaseDomainException) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(results: List<CommentLikedUser>, nextUrl: String?) {
                    // Only the fact that nextUrl exists is passed on, not the URL itself.
                    // loadNextSuspend then sends just the id and MORE, so any paging position
                    // lives behind load.
                    continuation.resume(results to (nextUrl != null))
                }
            })
        }
    }

    /**
     * Works like loadInitialSuspend but with LoadListAction.MORE. A failure reaches the caller as
     * the thrown BaseDomainException.
     */
    suspend fun loadNextSuspend(id: String) = withContext(Dispatchers.IO) {
        suspendCoroutine<Pair<List<CommentLikedUser>, Boolean>> { continuation ->
            load(id, LoadListAction.MORE, object : LikedUsersCallback {
                override fun onStart() {}

                override fun onError(error: BaseDomainException) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(results: List<CommentLikedUser>, nextUrl: String?) {
                    continuation.resume(results to (nextUrl != null))
                }
            })
        }
    }

    fun load(id: String, action: LoadListAction, callback: LikedUsersCallback)

    interface LikedUsersCallback {
        fun onStart()
        fun onSuccess(results: List<CommentLikedUser>, nextUrl: String?)
        fun onError(error: BaseDomainException)
    }
}
