/*
 * Handles a dialog's confirm action by saving a draft through the editor view model and then
 * re-enabling the fragment's controls.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.app.Dialog

class ExportIxdenexFragmentDialogConfirm internal constructor(
    private val fragment: ExportIxdenexFragment
) : (Dialog?) -> Unit {
    override fun invoke(dialog: Dialog?) {
        fragment.classicViewModel.saveDraft()
        fragment.setControlsEnabledFor(true)
    }
}
