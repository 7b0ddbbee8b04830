/*
 * Turns the callback-based CommentLikesExecutor into a suspending call that returns the liking
 * users together with an optional next-page URL.
 */
@file:JvmName("GetCommentLikesKt")

package com.ixdenex.android.domain.usecase.social.posts

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine

suspend fun getCommentLikes(
    executor: CommentLikesExecutor,
    channelId: String,
    postId: String,
    commentId: String,
    action: LoadListAction
) = withContext(Dispatchers.Default) {
    // Waits on Dispatchers.Default until the adapter resumes it; suspendCoroutine is not
    // cancellable, so the caller stays suspended if neither callback fires.
    suspendCoroutine<Pair<List<User>, String?>> { cont ->
        executor.loadCommentLikes(channelId, postId, commentId, action, CommentLikesCallbackAdapter(cont))
    }
}
