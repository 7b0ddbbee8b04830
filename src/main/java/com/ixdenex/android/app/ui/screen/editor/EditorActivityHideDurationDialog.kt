/*
 * Cancel path for the duration-exceed dialog: it clears the shared flag without notifying the
 * duration controller.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.runtime.MutableState

internal class EditorActivityHideDurationDialog(
    private val willShowDurationExceedDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        willShowDurationExceedDialog.value = false
    }
}
