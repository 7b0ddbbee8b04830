/*
 * Carries a parent comment with a page of its replies, a reply count and paging flags.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment

data class SubCommentsUiModel(
    val parentComment: Comment,
    val comments: List<Comment>,
    val count: Int,
    val isRefresh: Boolean,
    val hasMore: Boolean
)
