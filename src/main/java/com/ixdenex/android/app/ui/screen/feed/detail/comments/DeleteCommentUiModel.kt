/*
 * Keeps one ready-made CommentsUiModel and returns that same instance each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

internal class DeleteCommentUiModel(
    private val uiModel: CommentsUiModel
) : () -> CommentsUiModel {

    override fun invoke(): CommentsUiModel {
        return uiModel
    }
}
