/*
 * Wraps the error from a failed top-level comment post into a CommentPostFailed event.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal class PostCommentFailed(
    private val throwable: Throwable
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.CommentPostFailed(throwable)
    }
}
