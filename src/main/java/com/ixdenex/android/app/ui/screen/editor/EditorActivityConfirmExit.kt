/*
 * Handles confirming the duration-exceed dialog. It closes the dialog through the shared flag,
 * tells the duration controller the overflow was accepted, then continues to the storage
 * permission check.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.runtime.MutableState

internal class EditorActivityConfirmExit(
    private val activity: EditorActivity,
    private val willShowDurationExceedDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        willShowDurationExceedDialog.value = false
        EditorActivity.getViewModelOf(activity).durationController().onExceedDurationConfirmed()
        EditorActivity.checkStoragePermissionOf(activity)
    }
}
