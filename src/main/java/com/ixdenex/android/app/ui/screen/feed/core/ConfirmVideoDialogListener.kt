/*
 * Applies a privacy change to the held video through the fragment's view model when the user
 * confirms a dialog.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import android.content.DialogInterface
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import listener.DataClickListener

class ConfirmVideoDialogListener(model: FeedVideoUiModel, private val fragment: FeedFragment) :
    DataClickListener<FeedVideoUiModel>(model) {

    override fun onClick(di: DialogInterface, which: Int) {
        // Any button other than positive does nothing, so the video is left unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            fragment.viewModel.changeIxdenexPrivacy(data)
        }
    }
}
