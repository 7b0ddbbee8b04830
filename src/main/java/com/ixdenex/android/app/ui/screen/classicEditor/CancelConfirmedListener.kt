/*
 * Wraps a no-argument callback as a dialog handler that ignores the dialog.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.app.Dialog

class CancelConfirmedListener(private val onCancel: () -> Unit) : (Dialog) -> Unit {
    override fun invoke(unused: Dialog) = onCancel()
}
