/*
 * Sets the view model's continue-editing flag to true, then shows the preview.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

internal class ContinueEditing(private val activity: ClassicEditorActivity) : () -> Unit {
    override fun invoke() {
        activity.getViewModelOf().setContinueEditing(true)
        activity.showPreviewFrom()
    }
}
