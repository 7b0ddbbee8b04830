/*
 * Passes the captured selection event's payload to the view model's applySelection.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

internal class ItemSelectionApplier(private val activity: ClassicEditorActivity, private val item: SelectionEvent) : () -> Unit {
    override fun invoke() = activity.getViewModelOf().applySelection(item.payload())
}
