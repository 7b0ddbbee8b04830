/*
 * Callable that closes the remove-text confirmation dialog by passing false for the shared open
 * state; the text itself is left untouched.
 */
package com.ixdenex.android.app.ui.screen.editor.options.text

import androidx.compose.runtime.MutableState

class TextOptionDismissRemoveText(
    private val openRemoveTextDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        dismissRemoveTextDialog()
    }

    private fun dismissRemoveTextDialog() {
        setRemoveTextDialogOpen(removeTextDialogOpenState = openRemoveTextDialog, open = false)
    }
}
