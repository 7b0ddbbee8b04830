package com.ixdenex.android.app.data.editor

import android.app.Dialog
import com.ixdenex.android.app.data.util.openAppStore
import com.ixdenex.android.app.ui.common.dialog.CommonDialog

/**
 * "Update now" on the update-required dialog: opens the app's store page, as the activity form of
 * the editor-flow gate (doIfCanStartEditorFlow) does.
 */
class EditorUpdatePrimaryAction(private val dialog: CommonDialog) : (Dialog) -> Unit {
    override fun invoke(shown: Dialog) {
        dialog.requireActivity().openAppStore()
    }
}

/**
 * "Cancel" on the update-required dialog: closes it.
 */
class EditorUpdateSecondaryAction(private val dialog: CommonDialog) : (Dialog) -> Unit {
    override fun invoke(shown: Dialog) {
        dialog.dismissAllowingStateLoss()
    }
}
