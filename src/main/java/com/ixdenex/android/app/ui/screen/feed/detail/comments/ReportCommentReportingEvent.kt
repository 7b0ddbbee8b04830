/*
 * Function object yielding a Reporting event for the given comment item, built anew on each call.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

class ReportCommentReportingEvent(private val commentItem: CommonCommentItem<*>) :
    () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.Reporting(commentItem)
    }
}
