/*
 * Holds one tool fixed at construction and asks the EditorToolsNavigator to open it on every
 * execute call.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import com.ixdenex.android.app.ui.screen.editor.navigation.EditorToolsNavigator
import editor.toolbar.EditorTool

class EditBarNavigateTask(
    private val editorToolsNavigator: EditorToolsNavigator,
    private val tool: EditorTool,
) {

    fun execute() {
        editorToolsNavigator.navigateTo(tool)
    }
}
