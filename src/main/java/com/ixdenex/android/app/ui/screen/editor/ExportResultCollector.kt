/*
 * Handles each non-null export update: it reports the result to the export tracker and shows the
 * success or failure text and action in the fragment. It then posts an export-finished event and
 * finishes the host activity. Null updates are ignored.
 */
package com.ixdenex.android.app.ui.screen.editor

import ce.ExportTracker
import com.ixdenex.android.app.data.util.newSessionId
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import ph.AppEvent
import ph.EventBus
import ri.ExportResult

class ExportResultCollector(
    private val scope: CoroutineScope,
    private val fragment: RevampExportIxdenexFragment
) : FlowCollector<ExportUpdate?> {
    override suspend fun emit(value: ExportUpdate?) {
        value?.let {
            ExportTracker.trackExportResult(value.exportId(), fragment.exportStartTime.value)
            when (val result = it.result()) {
                is ExportResult.Success -> fragment.showExportResult(
                    result.title(),
                    result.message(),
                    result.action()
                )
                is ExportResult.Failure -> {
                    // The failure details run in a GlobalScope coroutine on the IO dispatcher, so
                    // they do not depend on the lifecycle-bound collector scope or on the activity
                    // being finished below.
                    GlobalScope.launch(Dispatchers.IO) {
                        showFailureDetails(fragment, result)
                    }
                    // For a failure, the details take the place of the title shown for a success.
                    fragment.showExportResult(
                        result.details(),
                        result.message(),
                        result.action()
                    )
                }
            }
            EventBus.instance.post(AppEvent.ExportFinishedEvent(newSessionId()))
            fragment.requireActivity().finish()
        }
    }
}
