/*
 * Whenever a dialog is dismissed, this exits the fragment with true and does not read the dialog
 * itself.
 */
package com.ixdenex.android.app.ui.screen.editor

import android.app.Dialog

class DismissDialogHandler(private val fragment: RevampExportIxdenexFragment) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        fragment.exit(true)
    }
}
