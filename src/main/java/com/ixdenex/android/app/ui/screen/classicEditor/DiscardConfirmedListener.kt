/*
 * Wraps the discard callback as a dialog handler; the dialog argument is ignored.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import android.app.Dialog

class DiscardConfirmedListener(private val onDiscard: () -> Unit) : (Dialog) -> Unit {
    override fun invoke(unused: Dialog) = onDiscard()
}
