/*
 * Fills a CommonDialog builder asking to make one feed video private; confirming passes the video
 * to the view model's privacy change, and cancelling resumes the fragment's playback.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

/**
 * Builder block for the confirm-private dialog. The confirm button calls the same
 * changeIxdenexPrivacy as the public dialog.
 */
class MakePrivateDialog(
    private val fragment: FeedFragment,
    private val video: FeedVideoUiModel,
) : ((CommonDialog.Builder) -> Any?) {
    override fun invoke(block: CommonDialog.Builder): Any? {
        block.setTitle(fragment.getString(R.string.label_make_ixdenex_private))
        block.setMessage(fragment.getString(R.string.message_make_ixdenex_private))
        // The view model call takes only the video, so the direction of the privacy change is
        // decided there, not by this dialog.
        block.setPositiveButton(
            fragment.getString(R.string.label_make_private),
            { fragment.viewModel.changeIxdenexPrivacy(video) },
        )
        return block.setNegativeButton(
            fragment.getString(R.string.label_cancel),
            { fragment.resumePlayback() },
        )
    }
}
