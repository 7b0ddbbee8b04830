/*
 * Opens the reporting action sheet for the current video with playback paused, sends the chosen
 * reason to the view model's report call, and resumes playback when the sheet is dismissed.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import androidx.lifecycle.lifecycleScope
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReportSheetAction(
    private val currentVideo: FeedVideoUiModel,
    private val fragment: FeedFragment,
) : (() -> Unit) {

    override fun invoke() {
        showReportSheet()
    }

    fun showReportSheet() {
        fragment.pausePlayback()
        val manager = fragment.childFragmentManager
        // On submit, the reason id is read from the selected item's extras under
        // action_sheet_data; missing extras or a missing key falls back to "U", and a non-string
        // value would fail the cast.
        ReportingActionSheet.show(
            fragmentManager = manager,
            fieldHint = fragment.getString(R.string.hint_report_ixdenex),
            onReportTypeSelectedListener = {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    // After a report type is picked, playback is paused again 225 ms later, in the
                    // view lifecycle scope, so the wait is cancelled if the fragment's view is
                    // destroyed.
                    delay(225L)
                    fragment.pausePlayback()
                }
            },
            onReportSubmitListener = { selectedReason, selectedItem ->
                val extras = selectedItem.extras
                val reasonId = extras?.get("action_sheet_data") as String?
                fragment.viewModel.reportIxdenex(
                    video = currentVideo,
                    reason = reasonId ?: "U",
                    description = selectedReason,
                )
            },
            onReportDismissListener = {
                fragment.resumePlayback()
            },
        )
    }
}
