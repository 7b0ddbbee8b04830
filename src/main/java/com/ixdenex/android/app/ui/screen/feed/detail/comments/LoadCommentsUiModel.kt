/*
 * Builds a fresh CommentsUiModel for a loaded page of top-level comments from the item list, the
 * view model's count, the page request and the server result.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import commentparams.CommentListResult
import commentparams.CommentListParams.CommentsPageRequest

internal class LoadCommentsUiModel(
    private val comments: List<CommentItem2>,
    private val model: CommentsViewModel,
    private val params: CommentsPageRequest,
    private val result: CommentListResult
) : () -> CommentsUiModel {

    override fun invoke(): CommentsUiModel {
        // The refresh flag comes from the request, hasMore from the result, and the count from the
        // view model when invoke runs.
        return CommentsUiModel(
            comments,
            model.totalComments,
            params.isRefresh,
            result.hasMore
        )
    }
}
