/*
 * Handles a failed export. A null error is ignored; otherwise it hides the progress indicator,
 * records the throwable and a failure event with the draft and editor version, and shows an error
 * dialog. It then stops the export performance trace and calls resetState on the export manager.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import analytics.Analytics
import analytics.AppEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.editor.EditorViewModel
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportManagerError
import app.analytics.events.FailureEvent
import app.user.currentUserId

class ExportErrorHandler(
    private val fragment: RevampExportIxdenexFragment,
    private val editorViewModel: EditorViewModel
) {
    fun handle(error: ExportManagerError?) {
        // A null error means nothing to handle, so the method returns before touching the progress
        // indicator, the dialog or the trace.
        val e = error ?: return
        fragment.dismissProgress()
        FirebaseCrashlytics.getInstance().recordException(e.throwable)
        Analytics.getEventTrackers().track(
            FailureEvent.FailedExport(currentUserId(), e.draft, fragment.editorVersion.value)
        )
        val errorFragment = CommonDialog.create(
            fragment.getString(R.string.label_error),
            fragment.getString(R.string.message_error_local),
            fragment.getString(R.string.label_ok)
        )
        // The OK action hands the fragment to SetInputsEnabledCallback, so that callback runs only
        // when the user presses OK.
        errorFragment.setOnPrimaryAction(SetInputsEnabledCallback(fragment))
        errorFragment.showIfNeeded(fragment.childFragmentManager)
        Analytics.getPerfTracers().stopTrace(AppEvent.ExportProcess(isUserLoggedIn()))
        editorViewModel.exportManager.resetState()
    }
}
