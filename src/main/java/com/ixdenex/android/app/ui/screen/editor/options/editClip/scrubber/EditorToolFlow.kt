/*
 * Projects a ToolbarUiState flow onto the EditorTool it holds. Nothing is filtered or deduplicated
 * here, so every upstream state yields one emission, even when its tool is unchanged.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import editor.toolbar.EditorTool
import editor.toolbar.ToolbarUiState

class EditorToolFlow(private val upstream: Flow<ToolbarUiState>) : Flow<EditorTool> {

    // [collect] to [upstream] per each downstream collector
    override suspend fun collect(collector: FlowCollector<EditorTool>) {
        upstream
            .collect(
                EditorToolCollector(collector = collector)
            )
    }
}
