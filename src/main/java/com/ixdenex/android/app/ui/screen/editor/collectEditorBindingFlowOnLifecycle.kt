/*
 * Ties binding-flow collection to a lifecycle. repeatOnLifecycle starts a fresh collection each
 * time owner reaches minActiveState and cancels it when owner drops below that state.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.binding.ActivityEditorBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend inline fun CoroutineScope.collectEditorBindingFlowOnLifecycle(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<Any?>,
    collectContext: CoroutineContext,
    binding: ActivityEditorBinding
) {
    owner.repeatOnLifecycle(minActiveState) {
        // Here the receiver is the repeatOnLifecycle block scope, so any launched view updates are
        // cancelled along with it.
        collectEditorBindingFlow(flow, collectContext, binding)
    }
}
