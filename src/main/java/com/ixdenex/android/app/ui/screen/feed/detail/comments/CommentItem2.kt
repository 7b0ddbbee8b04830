/*
 * Holds one comment row's state: its expanded flag, the comment, and an optional sub-comment
 * model.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.domain.entity.social.comments.Comment

//state item of comments
data class CommentItem2(
    val expanded: Boolean,
    val data: Comment,
    val subCommentUiModel: SubCommentsUiModel?
) {
    /**
     * Lists all three fields under the CommentItem label.
     */
    override fun toString(): String =
        "CommentItem(expanded=$expanded, data=$data, subCommentUiModel=$subCommentUiModel)"
}
