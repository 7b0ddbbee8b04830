package com.ixdenex.android.app.ui.screen.editor

import editor.toolbar.EditorTool

internal class EditorActivityToolSelectedListener(
    private val activity: EditorActivity
) : (EditorTool) -> Unit {

    /**
     * Every tool selection calls launchOnExitEditor, whichever tool it is.
     */
    override fun invoke(tool: EditorTool) {
        activity.launchOnExitEditor()
    }
}
