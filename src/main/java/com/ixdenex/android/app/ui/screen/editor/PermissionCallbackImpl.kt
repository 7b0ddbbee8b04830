/*
 * Reacts to storage permission outcomes for the editor by showing dialogs on the activity. A
 * rationale request opens a confirmation dialog whose listener retries or cancels that request,
 * and the other outcomes each show a single message dialog.
 */
package com.ixdenex.android.app.ui.screen.editor

import com.ixdenex.android.R
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionRetryCallback

class PermissionCallbackImpl(private val activity: EditorActivity) : PermissionCallback {
    override fun showRationale(request: PermissionRetryCallback) {
        EditorActivity.showConfirmationDialog(
            activity = activity,
            message = activity.getString(R.string.message_access_ext_storage_rationale),
            title = "",
            positiveButtonText = activity.getString(R.string.label_button_ok),
            negativeButtonText = activity.getString(R.string.label_button_cancel),
            listener = PermissionRetryListener(request)
        )
    }

    override fun onDenied() {
        EditorActivity.showMessageDialog(activity, activity.getString(R.string.message_access_ext_storage_blocked))
    }

    override fun onGranted() {
        EditorActivity.showMessageDialog(
            activity,
            activity.getString(R.string.message_access_ext_storage_denied)
        )
    }
}
