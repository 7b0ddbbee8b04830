/*
 * Holds the deleted comment and the view model, and builds a Deleted event carrying both that
 * comment and the current comment count.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment

internal class DeleteCommentDeleted(
    private val commentToDelete: Comment,
    private val model: CommentsViewModel
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        // totalComments is read when invoke runs, not when this object is built, so the event
        // carries the count as of that moment.
        return CommentEvent.Deleted(commentToDelete, model.totalComments)
    }
}
