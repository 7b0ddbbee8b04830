package com.ixdenex.android.util

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** The older screens' plain message dialogs. */
object DialogUtils {
    /** A message with one button ([button], else OK); [dismissListener] hears it close. */
    @JvmStatic
    fun showMessageDialog(
        activity: Activity?,
        title: String?,
        message: String?,
        button: String?,
        dismissListener: DialogInterface.OnDismissListener?
    ) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button ?: activity.getString(android.R.string.ok), null)
            .setOnDismissListener(dismissListener)
            .show()
    }

    /** A message with an OK button. */
    @JvmStatic
    fun showAlert(activity: Activity?, title: String?, message: String?) {
        showMessageDialog(activity, title, message, null, null)
    }

    /** A yes/no question ([title] may be empty); [listener] hears both buttons. */
    @JvmStatic
    fun showConfirmationDialog(activity: Activity?, title: String?, message: String?, listener: DialogInterface.OnClickListener?) {
        if (activity == null || activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .show()
    }
}
