/*
 * Declares a callback-style loader for the users who liked one comment, addressed by channel, post
 * and comment IDs; results come through the listener with a possibly null next-page URL.
 */
package com.ixdenex.android.domain.usecase.social.posts

import com.ixdenex.android.domain.entity.common.LoadListAction
import com.ixdenex.android.domain.entity.social.user.User

interface CommentLikesExecutor {
    interface CommentLikesListener {
        fun onStart()
        fun onSuccess(users: List<User>, nextUrl: String?)
        fun onError(code: Int)
    }
    fun loadCommentLikes(channelId: String, postId: String, commentId: String, action: LoadListAction, listener: CommentLikesListener)
}
