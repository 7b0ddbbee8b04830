/*
 * Returns a copy of the model with its comment list replaced and other fields kept.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

class ToggleExpandUpdate(
    private val model: CommentsUiModel,
    private val updatedComments: List<CommentItem2>
) : () -> CommentsUiModel {
    override fun invoke(): CommentsUiModel {
        return model.copy(comments = updatedComments)
    }
}
