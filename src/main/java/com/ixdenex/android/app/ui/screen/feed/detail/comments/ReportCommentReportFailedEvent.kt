/*
 * Wraps a failed report's type, reason text, comment item and callback, producing a fresh
 * ReportFailed event each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommentActionCallback
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

class ReportCommentReportFailedEvent(
    private val type: String,
    private val reasonText: String,
    private val commentItem: CommonCommentItem<*>,
    private val callback: CommentActionCallback
) : () -> CommentEvent {
    /**
     * Passes each stored field through by name.
     */
    override fun invoke(): CommentEvent {
        return CommentEvent.ReportFailed(
            type = type,
            reasonText = reasonText,
            commentItem = commentItem,
            callback = callback
        )
    }
}
