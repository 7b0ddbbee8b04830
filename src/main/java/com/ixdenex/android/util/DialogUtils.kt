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

    /** A message with an OK button; the dialog shown (null when the activity is gone). */
    @JvmStatic
    fun show(activity: Activity?, title: String?, message: String?): AlertDialog? =
        show(activity, title, message, activity?.getString(android.R.string.ok), null, null, true, null)

    /** A message with up to three buttons ([positive], [negative], [neutral]; null leaves one out), all heard by [listener]. */
    @JvmStatic
    fun show(
        activity: Activity?, title: String?, message: String?, positive: String?, negative: String?, neutral: String?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog? = show(activity, title, message, positive, negative, neutral, true, listener)

    @JvmStatic
    fun show(
        activity: Activity?, title: String?, message: String?, positive: String?, negative: String?, neutral: String?,
        cancelable: Boolean, listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        if (activity == null || activity.isFinishing) return null
        val builder = AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable)
        if (positive != null) builder.setPositiveButton(positive, listener)
        if (negative != null) builder.setNegativeButton(negative, listener)
        if (neutral != null) builder.setNeutralButton(neutral, listener)
        return builder.show()
    }
}
