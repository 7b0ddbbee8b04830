/*
 * Click listener that carries a permission retry request. The positive button retries the request,
 * and any other button value cancels it.
 */
package com.ixdenex.android.app.ui.screen.editor

import android.content.DialogInterface
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import listener.DataClickListener

class PermissionRetryListener(request: PermissionRetryCallback) :
    DataClickListener<PermissionRetryCallback>(request) {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> data.retry()
            else -> data.cancel()
        }
    }

}
