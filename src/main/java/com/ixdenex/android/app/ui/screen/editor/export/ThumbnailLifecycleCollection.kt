/*
 * Ties thumbnail collection to a lifecycle. While the owner is at least minActiveState, the flow
 * is collected through ThumbnailFlowCollection. Falling below that state cancels the collection
 * and any update jobs launched in its scope. Reaching the state again starts a fresh collect.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.app.ui.screen.editor.manager.thumbnail.ThumbnailState
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

class ThumbnailLifecycleCollection(
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val flow: Flow<ThumbnailState>,
    private val context: CoroutineContext,
    private val fragment: RevampExportIxdenexFragment
) {
    suspend fun collect() {
        // Suspends until the owner's lifecycle is destroyed.
        owner.repeatOnLifecycle(minActiveState) {
            ThumbnailFlowCollection(flow, context, fragment).collectIn(this)
        }
    }
}
