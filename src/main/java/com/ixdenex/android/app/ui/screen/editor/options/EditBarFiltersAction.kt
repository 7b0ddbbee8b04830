/*
 * Edit bar click handler that only passes EditorTool.Filters to the navigation callback.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import editor.toolbar.EditorTool

class EditBarFiltersAction(private val navigateToTool: (EditorTool) -> Unit) : () -> Unit {

    override fun invoke() {
        navigateToTool(EditorTool.Filters)
    }
}
