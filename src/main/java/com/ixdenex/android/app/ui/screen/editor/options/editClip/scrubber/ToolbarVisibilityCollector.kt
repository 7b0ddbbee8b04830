/*
 * Maps every upstream value to a visibility flag: true for Editor, Clips, AddClips and
 * StickersSheet, and false for anything else, including values that are not EditorTool.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip.scrubber

import kotlinx.coroutines.flow.FlowCollector
import editor.toolbar.EditorTool

class ToolbarVisibilityCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        val visibility = value is EditorTool.Editor
                || value is EditorTool.Clips
                || value is EditorTool.AddClips
                || value is EditorTool.StickersSheet

        collector.emit(visibility)
    }
}
