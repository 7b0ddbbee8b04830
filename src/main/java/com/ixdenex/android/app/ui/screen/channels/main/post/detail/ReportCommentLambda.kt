/*
 * Opens the reporting action sheet for a comment in the fragment's child fragment manager, using
 * the comment hint text. Submission goes to a SubmitReportHandler built from the fragment and the
 * comment.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.screen.comments.CommonCommentItem

internal class ReportCommentLambda(private val fragment: ChannelPostDetailFragment) :
    (CommonCommentItem<*>) -> Unit {
    override fun invoke(comment: CommonCommentItem<*>) {
        ReportingActionSheet.show(
            fragment.childFragmentManager,
            fieldHint = fragment.getString(R.string.hint_report_comment),
            onReportTypeSelectedListener = ReportSelectedHandler,
            onReportSubmitListener = SubmitReportHandler(fragment, comment),
            onReportDismissListener = ReasonIndexHandler
        )
    }
}
