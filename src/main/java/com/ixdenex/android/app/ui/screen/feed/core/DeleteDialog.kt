/*
 * Fills a CommonDialog builder with a delete confirmation for one feed video; confirming pauses
 * playback and then passes the video to the view model's delete call.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

class DeleteDialog(
    private val fragment: FeedFragment,
    private val feedVideo: FeedVideoUiModel,
) : ((CommonDialog.Builder) -> Any?) {
    override fun invoke(block: CommonDialog.Builder): Any? {
        block.setTitle(fragment.getString(R.string.message_delete_ixdenex))
        block.setMessage(fragment.getString(R.string.message_desc_delete_ixdenex))
        block.setPositiveButton(
            fragment.getString(R.string.label_delete),
        ) {
            fragment.pausePlayback()
            fragment.viewModel.deleteIxdenex(feedVideo)
        }
        block.setNegativeButton(fragment.getString(R.string.label_cancel))
        // The resume is tied to dismissal rather than to either button, so playback restarts
        // however the dialog closes; invoke returns whatever this builder call returns.
        return block.setOnDismissListener {
            fragment.resumePlayback()
        }
    }
}
