/*
 * Edit bar click handler that only passes EditorTool.Size2 to the navigation callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import editor.toolbar.EditorTool

class EditBarSizeAction(private val navigateToTool: (EditorTool) -> Unit) : () -> Unit {

    override fun invoke() {
        navigateToTool(EditorTool.Size2)
    }
}
