package com.ixdenex.android.app.ui.screen.feed.detail.comments

/**
 * copy() is shallow: every copy shares the same comments list.
 */
data class CommentsUiModel(
    val comments: List<CommentItem2>,
    val count: Int,
    val isRefresh: Boolean,
    val hasMore: Boolean,
)
