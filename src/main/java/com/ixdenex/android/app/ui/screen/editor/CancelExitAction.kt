/*
 * Dialog cancel action that toggles the editor preview through the activity's view model and does
 * not leave the editor.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.app.ui.screen.editor.manager.preview.PreviewAction

class CancelExitAction(private val activity: EditorActivity) : () -> Unit {
    override fun invoke() {
        EditorActivity.getViewModelOf(activity).previewManager.handleAction(PreviewAction.Toggle())
    }
}
