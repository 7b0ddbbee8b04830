/*
 * Collects the flow into an EditorActivityBindingFlowCollector built on the receiver scope, so
 * each view update is launched in that scope with collectContext. The function suspends until the
 * flow ends.
 */
package com.ixdenex.android.app.ui.screen.editor

import app.ui.binding.ActivityEditorBinding
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend inline fun CoroutineScope.collectEditorBindingFlow(
    flow: Flow<Any?>,
    collectContext: CoroutineContext,
    binding: ActivityEditorBinding
) {
    flow.collect(EditorActivityBindingFlowCollector(this, collectContext, binding))
}
