/*
 * Turns a tool flow into a Boolean visibility flow with one flag per upstream tool. Repeated equal
 * flags are not suppressed, so downstream may see duplicates.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import editor.toolbar.EditorTool

class ToolbarVisibilityFlow(private val upstream: Flow<EditorTool>) : Flow<Boolean> {

    // [collect] to [upstream] per each downstream collector
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream
            .collect(
                ToolbarVisibilityCollector(collector = collector)
            )
    }
}
