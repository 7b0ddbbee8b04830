/*
 * Suspending contract that deletes one comment, addressed by channel, post and comment IDs.
 */
package com.ixdenex.android.domain.usecase.social.posts

interface DeleteComment {
    suspend fun deleteComment(channelId: String, postId: String, commentId: String)
}
