/*
 * Builds a Liked event from the liked comment and its action callback, so the event handler can
 * reach both the comment and the callback.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.domain.entity.social.comments.Comment

internal class LikeCommentLiked(
    private val comment: Comment,
    private val callback: CommentActionCallback
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.Liked(comment, callback)
    }
}
