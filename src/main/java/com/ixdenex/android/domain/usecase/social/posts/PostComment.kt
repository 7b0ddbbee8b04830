/*
 * Suspending contract that posts comment text, optionally under a parent comment, and returns the
 * resulting Comment.
 */
package com.ixdenex.android.domain.usecase.social.posts

import com.ixdenex.android.domain.entity.social.comments.Comment

interface PostComment {
    suspend fun postComment(channelId: String, postId: String, parentCommentId: String?, text: String): Comment
}
