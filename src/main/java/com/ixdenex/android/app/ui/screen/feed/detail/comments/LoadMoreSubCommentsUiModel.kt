/*
 * Returns the previous model with only its comment list replaced by the list that includes the
 * newly loaded replies.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal class LoadMoreSubCommentsUiModel(
    private val uiModel: CommentsUiModel,
    private val updatedComments: List<CommentItem2>
) : () -> CommentsUiModel {

    override fun invoke(): CommentsUiModel {
        return uiModel.copy(comments = updatedComments)
    }
}
