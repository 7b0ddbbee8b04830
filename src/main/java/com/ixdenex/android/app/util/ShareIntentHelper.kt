package com.ixdenex.android.app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import logging.Logger

/**
 * Hands a file to an e-mail or messaging app. Does nothing without an activity; a missing app is
 * logged.
 */
object ShareIntentHelper {

    /** An e-mail to [email] with [attachment] attached, through the user's choice of app. */
    @JvmStatic
    fun shareViaEmail(activity: Activity?, email: String, subject: String?, body: String?, attachment: Uri?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            if (subject != null) putExtra(Intent.EXTRA_SUBJECT, subject)
            if (body != null) putExtra(Intent.EXTRA_TEXT, body)
            if (attachment != null) putExtra(Intent.EXTRA_STREAM, attachment)
        }
        start(activity, intent)
    }

    /** A message to [phoneNumber] carrying [attachment] of [mimeType]. */
    @JvmStatic
    fun shareViaSms(activity: Activity?, phoneNumber: String, body: String?, attachment: Uri?, mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra("address", phoneNumber)
            if (body != null) putExtra("sms_body", body)
            if (attachment != null) putExtra(Intent.EXTRA_STREAM, attachment)
        }
        start(activity, intent)
    }

    private fun start(activity: Activity?, intent: Intent) {
        activity ?: return
        try {
            activity.startActivity(Intent.createChooser(intent, null))
        } catch (e: ActivityNotFoundException) {
            Logger.error(e)
        }
    }
}
