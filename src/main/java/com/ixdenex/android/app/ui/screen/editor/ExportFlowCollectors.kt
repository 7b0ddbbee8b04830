/*
 * Three helpers each collect one export flow (progress, results or errors) only while the owner's
 * lifecycle is at least minActiveState. Each helper hands the values to its own collector.
 * repeatOnLifecycle cancels collection when the state drops below that level and starts it again
 * when the state returns.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportError
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportUpdate
import kotlinx.coroutines.flow.Flow

internal suspend fun collectProcessingProgress(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    progress: Flow<Int?>,
    fragment: RevampExportIxdenexFragment
) {
    // Each restart builds a fresh collector bound to that run's coroutine scope, so no collector
    // outlives the active period.
    owner.repeatOnLifecycle(minActiveState) {
        progress.collect(ProcessingProgressCollector(this, fragment))
    }
}

internal suspend fun collectExportResults(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    results: Flow<ExportUpdate?>,
    fragment: RevampExportIxdenexFragment
) {
    owner.repeatOnLifecycle(minActiveState) {
        results.collect(ExportResultCollector(this, fragment))
    }
}

internal suspend fun collectExportErrors(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    errors: Flow<ExportError?>,
    fragment: RevampExportIxdenexFragment,
    model: EditorViewModel
) {
    owner.repeatOnLifecycle(minActiveState) {
        errors.collect(ExportErrorCollector(this, fragment, model))
    }
}
