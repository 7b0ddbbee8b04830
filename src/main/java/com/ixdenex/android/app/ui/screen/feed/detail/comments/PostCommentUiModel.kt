/*
 * Produces the model after a top-level comment is posted by copying the previous model with the
 * updated list and the view model's count.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal class PostCommentUiModel(
    private val model: CommentsViewModel,
    private val uiModel: CommentsUiModel,
    private val updatedList: List<CommentItem2>
) : () -> CommentsUiModel {

    override fun invoke(): CommentsUiModel {
        // The count is read from the view model when invoke runs, and fields not named keep
        // uiModel's values.
        return uiModel.copy(
            comments = updatedList,
            count = model.totalComments
        )
    }
}
