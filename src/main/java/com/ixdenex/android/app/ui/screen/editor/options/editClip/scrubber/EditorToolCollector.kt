/*
 * Unwraps each upstream value and forwards only its editorToolbar tool downstream; the value must
 * be a ToolbarUiState, or the cast fails.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import kotlinx.coroutines.flow.FlowCollector
import editor.toolbar.EditorTool
import editor.toolbar.ToolbarUiState

class EditorToolCollector<T>(private val collector: FlowCollector<EditorTool>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val editorTool = (value as ToolbarUiState).editorToolbar
        collector.emit(editorTool)
    }
}
