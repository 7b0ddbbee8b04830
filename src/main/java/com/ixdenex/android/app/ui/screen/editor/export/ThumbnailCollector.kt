/*
 * Collects thumbnail states. Each emitted state is rendered by a ThumbnailUpdate in its own
 * coroutine, launched in the given scope with the given context.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class ThumbnailCollector(
    private val scope: CoroutineScope,
    private val context: CoroutineContext,
    private val fragment: RevampExportIxdenexFragment
) : FlowCollector<ThumbnailState> {
    override suspend fun emit(value: ThumbnailState) {
        // launch returns immediately, so emit does not wait for the update to finish.
        scope.launch(context) {
            ThumbnailUpdate(value, fragment).update()
        }
    }
}
