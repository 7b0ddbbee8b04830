/*
 * Bridges the comment-likes listener callbacks to a coroutine continuation, so that a suspended
 * caller resumes with the users and the next-page URL, or with an exception.
 */
package com.ixdenex.android.domain.usecase.social.posts

import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CommentLikesCallbackAdapter(private val continuation: Continuation<Pair<List<User>, String?>>) :
    CommentLikesExecutor.CommentLikesListener {

    /**
     * Nothing is resumed here; only onSuccess or onError ends the suspension.
     */
    override fun onStart() {
    }

    override fun onSuccess(users: List<User>, nextUrl: String?) {
        continuation.resume(Pair(users, nextUrl))
    }

    /**
     * Wraps the numeric code in a BaseDomainException thrown at the suspended caller; a second
     * resume of the same continuation throws IllegalStateException.
     */
    override fun onError(code: Int) {
        continuation.resumeWithException(BaseDomainException(code))
    }
}
