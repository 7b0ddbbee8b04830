/*
 * Handles a finished export result and logs an export event with the draft and editor version.
 * Both Success and Failure pass the output URI, export info and options to the fragment's
 * onUploadRequested. A Failure also starts ExportFailureNotifier on a background coroutine. Any
 * other result type only logs the event, and the export trace is stopped last for every non-null
 * result.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import analytics.Analytics
import analytics.TraceEvent
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportManagerResult
import app.analytics.events.ExportEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.ExportResult
import app.user.currentUserId

class ExportResultHandler(
    private val fragment: RevampExportIxdenexFragment
) {
    fun handle(result: ExportManagerResult?) {
        // A null result ends here, so it logs no event and does not stop the trace.
        val r = result ?: return
        Analytics.getEventTrackers().track(
            ExportEvent.ExportSuccessEvent(
                currentUserId(),
                isUserLoggedIn(),
                r.draft,
                fragment.editorVersion.value,
            )
        )
        when (r.exportResult) {
            is ExportResult.Success -> {
                fragment.onUploadRequested(
                    r.exportResult.outputUri,
                    r.exportResult.exportInfo,
                    r.exportResult.exportOptions
                )
            }

            is ExportResult.Failure -> {
                // The coroutine runs on Dispatchers.Default in GlobalScope, so it is not tied to
                // the fragment's lifecycle. launch returns at once, so it does not delay
                // onUploadRequested.
                GlobalScope.launch(Dispatchers.Default) {
                    ExportFailureNotifier(fragment, r.exportResult)
                }
                fragment.onUploadRequested(
                    r.exportResult.outputUri,
                    r.exportResult.exportInfo,
                    r.exportResult.exportOptions
                )
            }

            else -> {}
        }
        Analytics.tracer().stopTracer(TraceEvent.ExportProcessEvent(isUserLoggedIn()))
    }
}
