/*
 * Fills a CommonDialog builder with the error title, the local error message and an OK button that
 * resets the editor, clears the active flag, removes any stop observer and finishes; unlike
 * ErrorDialogConfigurator it tracks nothing.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog

class ExitDialogConfigurator(private val activity: ClassicEditorActivity) : (CommonDialog.Builder) -> Any {
    override fun invoke(builder: CommonDialog.Builder): Any {
        builder.apply {
            setTitle(activity.getString(R.string.label_error))
            setMessage(activity.getString(R.string.message_error_local))
            setPositiveButton(activity.getString(R.string.label_ok)) {
                activity.classicViewModel.resetEditor()
                activity.active = false
                activity.stopObserver?.let { activity.lifecycle.removeObserver(it) }
                activity.finishEditor()
            }
            // The dialog cannot be cancelled, so it can only be left through OK; invoke returns
            // the result of setCancelable.
            return setCancelable(false)
        }
    }
}
