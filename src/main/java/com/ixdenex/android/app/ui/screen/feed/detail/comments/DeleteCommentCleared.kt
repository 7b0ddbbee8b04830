/*
 * Stateless function object that returns the Cleared comment event on every call.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal object DeleteCommentCleared : () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.Cleared
    }
}
