/*
 * Builds a Liking event that carries only the action callback for the comment being liked.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback

internal class LikeCommentLiking(
    private val callback: CommentActionCallback
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.Liking(callback)
    }
}
