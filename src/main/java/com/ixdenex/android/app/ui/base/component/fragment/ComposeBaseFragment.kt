/*
 * Base for plain fragments offering a lazily built error-message mapper and a single tracked alert
 * dialog.
 */
package com.ixdenex.android.app.ui.base.component.fragment

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.ixdenex.android.app.util.IxdenexDialogUtils
import app.errors.ErrorMessageMapper

abstract class ComposeBaseFragment : Fragment() {

    protected val defaultErrorMessageProvider: ErrorMessageMapper by lazy { ErrorMessageMapper(requireContext()) }

    private var alertDialog: AlertDialog? = null
    private fun dismissAlertDialog() {
        alertDialog?.dismiss()
    }

    protected fun displayAlertMessage(
        title: String? = null,
        message: String? = null,
        onClickListener: DialogInterface.OnClickListener? = null,
        onDismissListener: DialogInterface.OnDismissListener? = null
    ) {
        // Any earlier dialog is dismissed even when no new one is shown; a new dialog appears only
        // while the view lifecycle is at least RESUMED, and viewLifecycleOwner throws when there
        // is no view.
        dismissAlertDialog()
        if (viewLifecycleOwner.lifecycle.currentState
                .isAtLeast(Lifecycle.State.RESUMED)
        ) {
            alertDialog =
                IxdenexDialogUtils.alertWithCallbacks(
                    activity,
                    title,
                    message,
                    onClickListener,
                    onDismissListener
                )
        }
    }

    protected fun getErrorMessage(throwable: Throwable): String {
        // The mapper is built on first use with requireContext, so a first call while detached
        // throws.
        return defaultErrorMessageProvider.messageForThrowable(throwable)
    }
}
