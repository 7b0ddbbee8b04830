/*
 * Fills a CommonDialog builder asking to make one feed video public; confirming passes the video
 * to the view model's privacy change, and the cancel button is given no callback.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel

/**
 * Builder block for the confirm-public dialog. The confirm button calls the same
 * changeIxdenexPrivacy as the private dialog.
 */
class MakePublicDialog(
    private val fragment: FeedFragment,
    private val video: FeedVideoUiModel,
) : ((CommonDialog.Builder) -> Any?) {
    override fun invoke(block: CommonDialog.Builder): Any? {
        block.setTitle(fragment.getString(R.string.label_make_ixdenex_public))
        block.setMessage(fragment.getString(R.string.message_make_ixdenex_public))
        block.setPositiveButton(
            fragment.getString(R.string.label_make_public),
            { fragment.viewModel.changeIxdenexPrivacy(video) },
        )
        // Unlike the private dialog, no cancel callback is passed, so playback is not resumed from
        // here; invoke returns what this builder call returns.
        return block.setNegativeButton(
            fragment.getString(R.string.label_cancel),
        )
    }
}
