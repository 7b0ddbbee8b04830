/*
 * Suspending contract that sets or clears a like on one comment, depending on the like flag.
 */
package com.ixdenex.android.domain.usecase.social.posts

interface LikeComment {
    suspend fun likeComment(channelId: String, postId: String, commentId: String, like: Boolean)
}
