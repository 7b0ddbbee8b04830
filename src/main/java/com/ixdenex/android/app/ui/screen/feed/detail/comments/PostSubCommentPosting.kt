/*
 * Builds a SubCommentPosting event that carries the reply comment object being sent, before the
 * post completes.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class PostSubCommentPosting(
    private val commentObj: Comment
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.SubCommentPosting(commentObj)
    }
}
