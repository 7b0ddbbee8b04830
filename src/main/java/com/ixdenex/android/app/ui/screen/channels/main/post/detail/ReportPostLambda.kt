/*
 * Opens the reporting action sheet for a post, using the post hint text. Type selection and
 * dismissal go to no-op listeners, so only submission acts, through ReportPostSubmitLambda bound
 * to this fragment and post.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.domain.entity.social.channels.ChannelPost

internal class ReportPostLambda(private val fragment: ChannelPostDetailFragment) :
    (ChannelPost) -> Unit {
    override fun invoke(post: ChannelPost) {
        ReportingActionSheet.show(
            fragment.childFragmentManager,
            fieldHint = fragment.getString(R.string.hint_report_post),
            onReportTypeSelectedListener = IgnoreSelectionLambda,
            onReportSubmitListener = ReportPostSubmitLambda(fragment, post),
            onReportDismissListener = IgnoreIndexLambda
        )
    }
}
