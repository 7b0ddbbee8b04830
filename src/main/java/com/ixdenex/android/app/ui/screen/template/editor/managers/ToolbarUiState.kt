/*
 * Wraps the active toolbar tab that ToolbarManager publishes; defaults to EditorTab.
 */
package com.ixdenex.android.app.ui.screen.template.editor.managers

data class ToolbarUiState(
    val editorToolbar: ToolbarManager.EditorToolbar = ToolbarManager.EditorToolbar.EditorTab,
)
