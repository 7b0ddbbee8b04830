package com.ixdenex.android.app.ui.screen.classicEditor

import android.content.DialogInterface
import com.ixdenex.android.R
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionRequest
import gg.DialogClickListener

class PermissionRequestCallbacks(private val activity: ClassicEditorActivity) : PermissionCallback {
    /**
     * Each refusal path reports onPermissionDenied to the view model before the request is
     * cancelled or a message is shown.
     */
    override fun onShowRationale(rationale: PermissionRequest) {
        val message = activity.getString(R.string.message_access_ext_storage_rationale)
        val positive = activity.getString(R.string.label_button_ok)
        val negative = activity.getString(R.string.label_button_cancel)
        // Empty title. The listener carries the request so the chosen button can proceed or cancel
        // it.
        activity.showConfirmDialog("", message, positive, negative, object : DialogClickListener<PermissionRequest>(rationale) {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Any button other than positive counts as a refusal.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    get().proceed()
                } else {
                    activity.getViewModelOf().onPermissionDenied()
                    get().cancel()
                }
            }
        })
    }

    override fun onStorageDenied() {
        activity.getViewModelOf().onPermissionDenied()
        val message = activity.getString(R.string.message_access_ext_storage_denied)
        activity.showMessageDialogFrom(message)
    }

    /**
     * This differs from onStorageDenied only in the message shown.
     */
    override fun onStorageBlocked() {
        activity.getViewModelOf().onPermissionDenied()
        val message = activity.getString(R.string.message_access_ext_storage_blocked)
        activity.showMessageDialogFrom(message)
    }
}
