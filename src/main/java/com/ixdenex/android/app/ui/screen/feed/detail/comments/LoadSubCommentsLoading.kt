/*
 * Builds a SubCommentLoading event for the sub-comment header item whose replies are being
 * fetched.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.SubcommentHeaderItem

internal class LoadSubCommentsLoading(
    private val item: SubcommentHeaderItem
) : () -> CommentEvent {

    override fun invoke(): CommentEvent {
        return CommentEvent.SubCommentLoading(item)
    }
}
