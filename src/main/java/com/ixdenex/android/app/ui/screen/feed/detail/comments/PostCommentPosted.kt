/*
 * Builds a CommentPosted event from the comment returned once a top-level post succeeds.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class PostCommentPosted(
    private val result: Comment
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.CommentPosted(result)
    }
}
