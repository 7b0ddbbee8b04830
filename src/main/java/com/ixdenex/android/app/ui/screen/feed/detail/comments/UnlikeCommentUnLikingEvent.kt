/*
 * Function object producing an UnLiking event that carries only the action callback.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback

class UnlikeCommentUnLikingEvent(
    private val callback: CommentActionCallback
) : () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.UnLiking(callback)
    }
}
