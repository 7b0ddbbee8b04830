/*
 * Fills a CommonDialog builder for a local error: an error title, a message and an OK button that
 * resets the editor, tracks the error exit, clears the active flag, removes any stop observer and
 * finishes the editor.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.EditorVersion
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import tracking.ColorAnalytics

class ErrorDialogConfigurator(private val activity: ClassicEditorActivity) : (CommonDialog.Builder) -> Any {
    override fun invoke(builder: CommonDialog.Builder): Any = builder.run {
        setTitle(activity.getString(R.string.label_error))
        setMessage(activity.getString(R.string.message_error_local))
        setPositiveButton(activity.getString(R.string.label_ok)) {
            activity.classicViewModel.resetEditor()
            // This runs after resetEditor, so currentDraft is read after the reset.
            ColorAnalytics.trackErrorExit(activity.classicViewModel.currentDraft(), EditorVersion.CLASSIC.value)
            activity.active = false
            activity.stopObserver?.let { activity.lifecycle.removeObserver(it) }
            activity.finishEditor()
        }
    }
}
