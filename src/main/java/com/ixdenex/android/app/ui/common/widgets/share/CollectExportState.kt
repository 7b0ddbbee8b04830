/*
 * Publishes the event's export state to Compose state and, on success, marks that ixdenex id shown
 * so observeDistinct later skips it.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import androidx.compose.runtime.MutableState
import app.event2.OneTimeEvent
import com.ixdenex.android.app.work.ixdenex.ExportState

private suspend fun collectExportState(event: OneTimeEvent<ExportState>, state: MutableState<ExportState?>) {
    val exportState = event.peekContent()
    state.value = exportState
    if (exportState is ExportState.Success) {
        UploadProgressTracker.markShown(exportState.ixdenexId)
    }
}
