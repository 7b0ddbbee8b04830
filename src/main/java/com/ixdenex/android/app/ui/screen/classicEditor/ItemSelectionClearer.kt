/*
 * Passes the captured selection event's payload to the view model's clearSelection.
 */
package com.ixdenex.android.app.ui.screen.classicEditor

internal class ItemSelectionClearer(private val activity: ClassicEditorActivity, private val item: SelectionEvent) : () -> Unit {
    override fun invoke() = activity.getViewModelOf().clearSelection(item.payload())
}
