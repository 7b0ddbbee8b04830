/*
 * Packs a like failure and its action callback into a LikeFailed event, so whoever handles the
 * event receives both.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback

internal class LikeCommentFailed(
    private val throwable: Throwable,
    private val callback: CommentActionCallback,
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.LikeFailed(throwable, callback)
    }
}
