/*
 * Applies a newly posted reply to its parent in the comments screen state. The parent is found by
 * id in the previous model. Its reply count goes up by one, and the reply goes into its
 * sub-comment model, or the first page of replies is fetched when none were loaded. The parent is
 * then marked expanded. The network fetch runs before viewState is touched, and the final update
 * merges only the rebuilt parent into whatever model is current at that point.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import commentparams.CommentListParams.SubCommentsRequest
import commentparams.CommentListResult
import com.ixdenex.android.domain.entity.social.comments.Comment

/**
 * Load sub-comments update
 */
internal suspend fun CommentsViewModel.loadSubCommentsUpdate(parentId: String, previousUiModel: CommentsUiModel?, result: Comment) {
    // The Result is discarded, so an exception from the fetch or the mapping leaves the state
    // unchanged and emits no event.
    runCatching {
        // The same request later supplies isRefresh to a newly built SubCommentsUiModel.
        val params = SubCommentsRequest(parentId, true)
        // With no previous model, nothing is fetched and viewState is not updated.
        previousUiModel?.let { uiModel ->
            val updatedComments = uiModel.comments.map { item ->
                if (item.data.id == parentId) {
                    // This is set only on the fetch path, so the new sub-model's page and hasMore
                    // come from that server page.
                    var sCommentResult: CommentListResult? = null
                    val commentsList = if (item.subCommentUiModel != null) {
                        // If there are any sub-comments loaded before, just add the new comment
                        listOf(result)
                    } else {
                        // If no sub-comments have been loaded yet, get the list from the server
                        sCommentResult = getVideoCommentsList.fetch(params)
                        // On this path the new reply is not inserted separately, so the sub-model
                        // holds exactly the mapped server list.
                        mapResultComments(sCommentResult)
                    }
                    // The count rises by one on both paths; for example, 4 becomes 5.
                    val comment = item.data.copy(subcommentsCount = item.data.subcommentsCount + 1)
                    val subcommentUiModel = item.subCommentUiModel?.let { subCommentsUiModel ->
                        val list = subCommentsUiModel.comments.toMutableList().apply {
                            // The new reply goes to index 0, ahead of the replies already shown,
                            // and copy keeps the existing page and hasMore.
                            add(0, result)
                        }
                        subCommentsUiModel.copy(comments = list)
                    } ?: SubCommentsUiModel(
                        item.data,
                        commentsList,
                        sCommentResult?.page ?: 1,
                        params.isRefresh,
                        sCommentResult?.hasMore ?: false
                    )
                    item.copy(expanded = true, data = comment, subCommentUiModel = subcommentUiModel)
                } else {
                    // Every other item passes through as the same instance.
                    item
                }
            }
            // The lambda works on the state as it is at update time, which may have changed while
            // the fetch was suspended.
            viewState.update { current ->
                val currentModel = current as? CommentsUiModel ?: uiModel
                // Only the rebuilt parent is taken from updatedComments, and other items keep
                // their current values. If the parent is gone from the current list, nothing is
                // replaced.
                val updatedParent = updatedComments.firstOrNull { it.data.id == parentId }
                currentModel.copy(
                    comments = currentModel.comments.map { item ->
                        if (item.data.id == parentId && updatedParent != null) updatedParent else item
                    },
                    count = totalComments
                )
            }
        }
    }
}
