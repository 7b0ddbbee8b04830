/*
 * Builds a MoreSubCommentLoading event for the view-more header item whose extra replies are being
 * fetched.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.ViewMoreHeaderItem

internal class LoadMoreSubCommentsLoading(
    private val item: ViewMoreHeaderItem
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.MoreSubCommentLoading(item)
    }
}
