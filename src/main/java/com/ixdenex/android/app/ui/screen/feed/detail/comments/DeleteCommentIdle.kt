/*
 * Stateless function object that returns the Idle comment event on every call.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal object DeleteCommentIdle : () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.Idle
    }
}
