/*
 * Collects a flow only while the lifecycle owner is at least minActiveState; repeatOnLifecycle
 * cancels collection when the owner drops below that state and starts a fresh collect when it
 * returns.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal suspend inline fun <T> RevampExportIxdenexFragment.collectWhileStarted(
    lifecycleOwner: LifecycleOwner,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    flow: Flow<T>,
    collectContext: CoroutineContext,
    noinline action: suspend CoroutineScope.(value: T) -> Unit
) {
    lifecycleOwner.repeatOnLifecycle(minActiveState) {
        // Because each action runs in a launched child, a slow action doesn't hold up collection,
        // and actions can overlap.
        flow.collect {
            // Each emitted value is handled in its own coroutine on collectContext
            this.launch(collectContext) { action(it) }
        }
    }
}
