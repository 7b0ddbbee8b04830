/*
 * Forwards each value of an untyped flow to applyEditorActivityValue together with the activity.
 * Each emission launches a new coroutine in the given scope and context instead of running the
 * work inline.
 */
package com.ixdenex.android.app.ui.screen.editor

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class EditorActivityFlowCollector(
    private val scope: CoroutineScope,
    private val context: CoroutineContext,
    private val activity: EditorActivity
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        scope.launch(context) {
            applyEditorActivityValue(value, activity)
        }
    }
}
