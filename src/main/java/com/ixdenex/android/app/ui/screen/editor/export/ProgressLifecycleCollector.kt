/*
 * Does the same job as the result collector, but for progress values. While the owner is at least
 * minActiveState, each emitted Int? goes to a new ProgressUpdateHandler in a coroutine launched on
 * the given context.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ProgressLifecycleCollector(
    private val owner: LifecycleOwner,
    private val minActiveState: Lifecycle.State,
    private val flow: Flow<Int?>,
    private val context: CoroutineContext,
    private val fragment: RevampExportIxdenexFragment
) {
    suspend fun collect() {
        owner.repeatOnLifecycle(minActiveState) {
            flow.collect { progress ->
                launch(context) {
                    ProgressUpdateHandler(fragment).handle(progress)
                }
            }
        }
    }
}
