/*
 * Produces the model after another page of top-level comments is loaded by copying the previous
 * model with the full list, the count and the server's hasMore.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import commentparams.CommentListResult

internal class LoadMoreCommentsUiModel(
    private val uiModel: CommentsUiModel,
    private val allComments: List<CommentItem2>,
    private val model: CommentsViewModel,
    private val result: CommentListResult
) : () -> CommentsUiModel {

    override fun invoke(): CommentsUiModel {
        // isRefresh is always false here, whatever the previous model held; any field not named
        // keeps uiModel's value.
        return uiModel.copy(
            comments = allComments,
            count = model.totalComments,
            isRefresh = false,
            hasMore = result.hasMore
        )
    }
}
