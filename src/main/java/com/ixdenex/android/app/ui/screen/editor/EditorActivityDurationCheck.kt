/*
 * Decides whether the editor can continue, based on the clip duration from the activity's view
 * model. A clip that is too short gets a notice with a single button. A clip that is too long
 * raises the shared flag. Any other clip goes on to the storage permission check.
 */
package com.ixdenex.android.app.ui.screen.editor

import androidx.compose.runtime.MutableState
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog

internal class EditorActivityDurationCheck(
    private val activity: EditorActivity,
    private val willShowDurationExceedDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Too short: block with a dialog; too long: ask via the exceed dialog; otherwise continue
        if (EditorActivity.getViewModelOf(activity).durationController().isBelowMinDuration()) {
            val dialog = CommonDialog.create(
                title = activity.getString(R.string.dialog_title_unable_to_continue),
                message = activity.getString(R.string.dialog_message_video_less_than_3_sec),
                primaryButton = activity.getString(R.string.label_button_ok),
                cancelable = false
            )
            // The OK button only dismisses the notice; nothing else runs on this branch.
            dialog.setOnPrimaryAction(EditorActivityDismissListener(dialog))
            dialog.showIfNeeded(activity.supportFragmentManager)
        } else if (EditorActivity.getViewModelOf(activity).durationController().exceedsMaxDuration()) {
            // Nothing more happens here. EditorActivityConfirmExit and
            // EditorActivityHideDurationDialog are the classes that set this flag back to false.
            willShowDurationExceedDialog.value = true
        } else {
            EditorActivity.checkStoragePermissionOf(activity)
        }
    }
}
