/*
 * A lifecycle observer that, once registered, dismisses and drops its held progress dialog when
 * the owner is destroyed.
 */
package com.ixdenex.android.app.ui.base.component.delegate

import android.app.ProgressDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LoadingDialogHandlerHandlerImpl : LifecycleObserver {

    private var progressDialog: ProgressDialog? = null

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun dismissLoadingDialog() {
        progressDialog?.dismiss()
        // Clearing the reference releases the dialog, and a repeated call then does nothing.
        progressDialog = null
    }
}
