/*
 * Wraps the error from a failed reply post into a SubCommentPostFailed event.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal class PostSubCommentFailed(
    private val throwable: Throwable
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.SubCommentPostFailed(throwable)
    }
}
