/*
 * Composes the editor toolbar together with the duration-exceeded dialog and links them through
 * one MutableState flag owned by the caller. The activity builds the toolbar's confirm action and
 * receives a callback that raises the flag. The dialog reads the same flag to decide whether it
 * shows, and passes the flag to its dismiss and confirm handlers.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ixdenex.android.app.ui.screen.editor.preview.PostIxdenexDurationExceedDialog
import com.ixdenex.android.app.ui.screen.editor.ui.Toolbar

@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal class ToolbarAndDurationDialogContent(
    private val activity: EditorActivity,
    private val willShowDurationExceedDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Toolbar(
            toolbarManager = vm(activity).toolbarManager,
            previewManager = vm(activity).previewManager,
            onBack = activity.toolbarNavigation(),
            onConfirm = activity.toolbarDialogConfirm {
                // Setting the shared state recomposes this content, so the dialog below sees the
                // new value.
                willShowDurationExceedDialog.value = true
            }
        )
        // ===============
        // Dialogs
        // ===============
        PostIxdenexDurationExceedDialog(
            previewManager = vm(activity).previewManager,
            duration = vm(activity).exportManager.duration,
            isShowing = willShowDurationExceedDialog.readWillShowDurationExceedDialog(),
            onDismiss = { willShowDurationExceedDialog.durationDismiss() },
            onConfirm = willShowDurationExceedDialog.durationConfirm(activity),
            onBack = activity.durationBack(),
        )
    }
}
