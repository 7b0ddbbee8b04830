/*
 * Posts a comment or, when parentId is given, a reply, emitting started, posted or failed events
 * and updating the shared count and view state.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment
import commentparams.CommentIdParams

internal suspend fun CommentsViewModel.postCommentBody(
    parentId: String?,
    params: CommentIdParams,
    commentObj: Comment
) {

    try {
        // A null parentId marks a top-level comment, and the same check picks the event type in
        // each branch below.
        if (parentId == null) {
            postToMain { CommentEvent.PostCommentStarted(commentObj) }
        } else {
            postToMain { CommentEvent.PostSubCommentStarted(commentObj) }
        }
        val comment = postVideoComment.load(params)
        // Counted only after load returns, so a failed post leaves the total unchanged.
        totalComments++
        mutableCommentCount.value = totalComments

        val uiModel = viewState.value.data
        if (parentId == null) {
            // With no loaded data the list is left alone, yet the posted event is still sent.
            uiModel?.let { data ->
                val commentList = data.comments.toMutableList()
                commentList.add(0, CommentItem2(data = comment, subCommentUiModel = null, expanded = false))
                val state = data.copy(comments = commentList)
                viewState.update {
                    state
                }
            }
            postToMain { CommentEvent.PostCommentPosted(comment) }
        } else {
            insertSubComment(parentId, uiModel, comment)
            postToMain { CommentEvent.PostSubCommentPosted(comment) }
        }
    } catch (t: Throwable) {
        // Sets the flags on the passed-in comment object itself so its row can show as failed and
        // deletable.
        commentObj.posting = false
        commentObj.deletable = true
        commentObj.failed = true
        when (parentId) {
            null -> postToMain { CommentEvent.PostCommentFailed(t) }
            else -> postToMain { CommentEvent.PostSubCommentFailed(t) }
        }
    }
}
