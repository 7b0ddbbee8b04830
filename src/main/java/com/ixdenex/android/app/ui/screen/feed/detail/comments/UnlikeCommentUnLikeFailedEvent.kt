/*
 * Function object producing an UnLikeFailed event that carries the error and the action callback.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback

class UnlikeCommentUnLikeFailedEvent(
    private val t: Throwable,
    private val callback: CommentActionCallback
) : () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.UnLikeFailed(t, callback)
    }
}
