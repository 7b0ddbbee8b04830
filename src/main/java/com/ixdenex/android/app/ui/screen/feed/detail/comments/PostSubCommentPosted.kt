/*
 * Builds a SubCommentPosted event from the reply comment returned once posting a reply succeeds.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class PostSubCommentPosted(
    private val result: Comment
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.SubCommentPosted(result)
    }
}
