package com.ixdenex.android.app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import logging.Logger

/**
 * Simple dialogs and e-mail drafts opened from a screen.
 */
object DialogUtils {

    /**
     * Opens an e-mail draft to [email] in an e-mail app (ACTION_SENDTO with a mailto: URI limits
     * the choice to e-mail apps). Does nothing without a context.
     */
    @JvmStatic
    @JvmOverloads
    fun composeEmail(context: Context?, email: String?, subject: String?, body: String? = null) {
        context ?: return
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:" + (email ?: ""))
            if (subject != null) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (body != null) putExtra(Intent.EXTRA_TEXT, body)
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(e)
        }
    }

    /** The same draft, with the body given before the subject. */
    @JvmStatic
    fun sendEmail(context: Context?, email: String?, body: String?, subject: String?) {
        composeEmail(context, email, subject, body)
    }

    /** A message dialog with one button that closes it. */
    @JvmStatic
    fun showDialog(activity: Activity?, title: String?, button: String?, message: String?): AlertDialog? {
        if (activity == null || activity.isFinishing) return null
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(button, null)
            .show()
    }
}
