/*
 * Shows the reporting action sheet in the fragment's child fragment manager under the tag
 * "report_action_sheet". Item selection goes to a no-op, submission to the report handler, and
 * index selection to a forced channel reload.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet

internal class OpenReportSheetAction(private val fragment: ChannelMainFragment) : () -> Unit {
    override fun invoke() {
        ReportingActionSheet.show(
            fragment.childFragmentManager,
            "report_action_sheet",
            fragment.getString(R.string.hint_report_channel),
            ItemSelectedNoOp,
            SubmitReportReasonHandler(fragment),
            ReloadChannelOnIndexSelected(fragment)
        )
    }
}
