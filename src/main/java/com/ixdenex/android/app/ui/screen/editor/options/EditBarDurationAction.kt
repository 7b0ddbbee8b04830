/*
 * Edit bar click handler that only passes EditorTool.Duration2 to the navigation callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import editor.toolbar.EditorTool

class EditBarDurationAction(private val navigateToTool: (EditorTool) -> Unit) : () -> Unit {

    override fun invoke() {
        navigateToTool(EditorTool.Duration2)
    }
}
