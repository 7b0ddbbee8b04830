/*
 * Collects the flow into an EditorActivityFlowCollector built on the receiver scope, suspending
 * until the flow ends. Each value is applied in its own launched coroutine.
 */
package com.ixdenex.android.app.ui.screen.editor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal suspend inline fun CoroutineScope.collectEditorFlow(
    flow: Flow<Any?>,
    collectContext: CoroutineContext,
    activity: EditorActivity
) {
    flow.collect(EditorActivityFlowCollector(this, collectContext, activity))
}
