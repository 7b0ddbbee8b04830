/*
 * Function object that yields a Reported event carrying the report type.
 */
package com.ixdenex.android.app.ui.screen.feed.detail.comments

class ReportCommentReportedEvent(private val type: String) : () -> CommentEvent {
    override fun invoke(): CommentEvent {
        return CommentEvent.Reported(type)
    }
}
