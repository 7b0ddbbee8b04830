/*
 * Collects a thumbnail-state flow within a caller's scope. Each state goes to a
 * ThumbnailCollector, which launches the UI update in that scope using the stored context.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

class ThumbnailFlowCollection(
    private val flow: Flow<ThumbnailState>,
    private val context: CoroutineContext,
    private val fragment: RevampExportIxdenexFragment
) {
    suspend fun collectIn(scope: CoroutineScope) {
        flow.collect(ThumbnailCollector(scope, context, fragment))
    }
}
