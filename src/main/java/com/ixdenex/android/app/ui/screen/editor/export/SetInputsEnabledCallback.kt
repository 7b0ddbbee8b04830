/*
 * A dialog callback that ignores the dialog and re-enables the fragment's inputs through
 * setInputsEnabled(true).
 */
package com.ixdenex.android.app.ui.screen.editor.export

import android.app.Dialog

internal class SetInputsEnabledCallback(
    private val fragment: RevampExportIxdenexFragment
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        fragment.setInputsEnabled(true)
    }
}
