/*
 * Click handler for the edit bar's clips option.
 */
package com.ixdenex.android.app.ui.screen.editor.options

import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction
import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewUiStateManager
import editor.toolbar.EditorTool

class EditBarClipsAction(private val previewManager: PreviewUiStateManager, private val navigateToTool: (EditorTool) -> Unit) : () -> Unit {

    override fun invoke() {
        // The preview is paused as a user action before the clips tool opens, so the pause is sent
        // first.
        previewManager.handleAction(PreviewAction.Pause(fromUserAction = true))
        navigateToTool(EditorTool.Clips)
    }
}
