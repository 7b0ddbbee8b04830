/*
 * Callback that asks the activity's view model to update the editor.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

internal class EditorUpdateTrigger(private val activity: ClassicEditorActivity) : () -> Unit {
    override fun invoke() = activity.getViewModelOf().updateEditor()
}
