/*
 * Completes a draft save by showing the saved-draft toast and then finishing the hosting activity,
 * if the fragment still has one.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast

class SaveDraftCompletion(private val fragment: RevampExportIxdenexFragment) {
    fun run() {
        showToast(
            fragment.requireContext(),
            fragment.getString(R.string.message_saved_draft)
        )
        fragment.activity?.finish()
    }
}
