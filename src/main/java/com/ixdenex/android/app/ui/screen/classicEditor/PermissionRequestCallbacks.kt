package com.ixdenex.android.app.ui.screen.classicEditor

import android.content.DialogInterface
import com.ixdenex.android.R
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionRetryCallback

class PermissionRequestCallbacks(private val activity: ClassicEditorActivity) : PermissionCallback {
    /**
     * Each refusal path reports onPermissionDenied to the view model before the request is
     * cancelled or a message is shown.
     */
    override fun showRationale(rationale: PermissionRetryCallback) {
        val message = activity.getString(R.string.message_access_ext_storage_rationale)
        val positive = activity.getString(R.string.label_button_ok)
        val negative = activity.getString(R.string.label_button_cancel)
        // Empty title. The listener carries the request so the chosen button can proceed or cancel
        // it.
        activity.showConfirmDialog("", message, positive, negative, object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Any button other than positive counts as a refusal.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    rationale.retry()
                } else {
                    activity.classicViewModel.onPermissionDenied()
                    rationale.cancel()
                }
            }
        })
    }

    // ActivityPermissionHandler calls this hook for a refusal that may be asked again and for a
    // cancelled rationale; onDenied for a refusal that is not to be asked again.
    override fun onGranted() {
        activity.classicViewModel.onPermissionDenied()
        val message = activity.getString(R.string.message_access_ext_storage_denied)
        activity.showMessageDialog(message)
    }

    /**
     * This differs from onGranted only in the message shown.
     */
    override fun onDenied() {
        activity.classicViewModel.onPermissionDenied()
        val message = activity.getString(R.string.message_access_ext_storage_blocked)
        activity.showMessageDialog(message)
    }
}
