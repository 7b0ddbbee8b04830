/*
 * Reacts to each non-null export error it receives: it hides progress, reports the cause to
 * Crashlytics and the export tracker, shows an error dialog, and broadcasts an export-finished
 * event. It then resets the view model's export state. Null values are ignored.
 */
package com.ixdenex.android.app.ui.screen.editor

import ce.ExportTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.newSessionId
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import ph.AppEvent
import ph.EventBus

class ExportErrorCollector(
    private val scope: CoroutineScope,
    private val fragment: RevampExportIxdenexFragment,
    private val model: EditorViewModel
) : FlowCollector<ExportError?> {
    override suspend fun emit(value: ExportError?) {
        value?.let {
            fragment.hideProgress()
            FirebaseCrashlytics.getInstance().recordException(value.cause())
            // The tracker receives the export id together with the fragment's recorded export
            // start time.
            ExportTracker.trackExportError(value.exportId(), fragment.exportStartTime.value)
            val dialog = CommonDialog.create(
                fragment.getString(R.string.label_error),
                fragment.getString(R.string.message_error_local),
                fragment.getString(R.string.label_ok)
            )
            dialog.onDismissListener = onDialogDismissed(fragment)
            dialog.showIn(fragment.childFragmentManager)
            EventBus.instance.post(AppEvent.ExportFinishedEvent(newSessionId()))
            // The export state held by the view model is cleared only after the error has been
            // reported, shown and broadcast.
            model.exportStateHolder().reset()
        }
    }
}
