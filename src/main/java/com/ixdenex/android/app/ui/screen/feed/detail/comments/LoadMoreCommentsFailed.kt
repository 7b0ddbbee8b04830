/*
 * Wraps the error from a failed next-page load into a MoreCommentLoadFailed event.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal class LoadMoreCommentsFailed(
    private val throwable: Throwable
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.MoreCommentLoadFailed(throwable)
    }
}
