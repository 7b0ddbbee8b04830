/*
 * Turns a click on a confirmation dialog into a retry or a cancel on the wrapped permission
 * callback.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import android.content.DialogInterface
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import listener.DataClickListener

class ConfirmDialogListener(callback: PermissionRetryCallback) :
    DataClickListener<PermissionRetryCallback>(callback) {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only the positive button retries; every other button value cancels.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            data.retry()
        } else {
            data.cancel()
        }
    }
}
