/*
 * Function object producing an UnLiked event for the given comment and callback; each invoke
 * builds a new event from the same stored values.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.domain.entity.social.comments.Comment

class UnlikeCommentUnLikedEvent(
    private val comment: Comment,
    private val callback: CommentActionCallback
) : () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.UnLiked(
            comment,
            callback
        )
    }
}
