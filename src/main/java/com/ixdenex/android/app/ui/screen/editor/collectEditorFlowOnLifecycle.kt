/*
 * Restarts activity-flow collection each time owner enters minActiveState and cancels it below
 * that state. The function suspends until the lifecycle is destroyed.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend inline fun CoroutineScope.collectEditorFlowOnLifecycle(
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    flow: Flow<Any?>,
    collectContext: CoroutineContext,
    activity: EditorActivity
) {
    owner.repeatOnLifecycle(minActiveState) {
        // The receiver is the block's own scope, so pending launched applications are cancelled
        // when the lifecycle falls below minActiveState.
        collectEditorFlow(flow, collectContext, activity)
    }
}
