/*
 * Collects export results only while the owner's lifecycle is at least minActiveState. Each
 * emitted value, including null, goes to a new ExportResultHandler.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.ixdenex.android.app.ui.screen.editor.manager.export.ExportManagerResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ExportResultLifecycleCollector(
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val flow: Flow<ExportManagerResult?>,
    private val context: CoroutineContext,
    private val fragment: RevampExportIxdenexFragment
) {
    suspend fun collect() {
        // Suspends until the owner is destroyed. The block is cancelled when the lifecycle falls
        // below minActiveState and starts collecting again when the lifecycle returns.
        owner.repeatOnLifecycle(minActiveState) {
            flow.collect { result ->
                launch(context) {
                    ExportResultHandler(fragment).handle(result)
                }
            }
        }
    }
}
