/*
 * Turns a connection or server failure into a non-cancelable retry dialog and reports whether it
 * did so. handleSocialConnectionError chooses the dialog from the throwable, and the two private
 * builders differ only in texts and image. Each builder wires the dialog's primary button to the
 * caller's retry callback.
 */
package com.ixdenex.android.app.ui.screen.social

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException

object SocialConnectionErrorHelper {
    private fun showNoConnectionError(context: Context, fManage: FragmentManager, onRetry: () -> Unit) {
        val dialog = CommonDialog.create(
            context.getString(R.string.label_no_internet),
            context.getString(R.string.message_no_internet),
            context.getString(R.string.label_button_retry),
            image = R.drawable.ic_no_internet,
            cancelable = false
        ).apply {
            // Because the dialog is created with cancelable false, pressing the primary button
            // runs the caller's retry callback.
            setOnPrimaryAction { onRetry() }
        }
        dialog.showIfNeeded(fManage)
    }

    private fun showServerError(context: Context, fManage: FragmentManager, onRetry: () -> Unit) {
        val dialog = CommonDialog.create(
            context.getString(R.string.label_server_error),
            context.getString(R.string.message_server_error),
            context.getString(R.string.label_button_retry),
            image = R.drawable.ic_server_error,
            cancelable = false
        ).apply {
            setOnPrimaryAction { onRetry() }
        }
        dialog.showIfNeeded(fManage)
    }

    fun handleSocialConnectionError(context: Context, fragmentManager: FragmentManager, t: Throwable, onRetry: () -> Unit): Boolean {
        // Domain exceptions are matched by code, so a timeout and a missing connection share one
        // dialog; a code equal to ServerProblemException.code shows the server dialog instead.
        if(t is BaseDomainException) {
            when (t.code) {
                NoConnectionException.code, ConnectionTimeoutException.code -> showNoConnectionError(context, fragmentManager) { onRetry() }
                ServerProblemException.code -> showServerError(context, fragmentManager) { onRetry() }
                else -> return false
            }
        } else {
            // Any other throwable is compared by equality against the exception values themselves
            // rather than by code.
            when (t) {
                NoConnectionException, ConnectionTimeoutException -> showNoConnectionError(context, fragmentManager) { onRetry() }
                ServerProblemException -> showServerError(context, fragmentManager) { onRetry() }
                else -> return false
            }
        }
        // True means a dialog was shown or queued through showIfNeeded; false leaves the error for
        // the caller to handle.
        return true
    }
}
