package com.ixdenex.android.app.util.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import logging.Logger

/**
 * Opens [url] in whichever app handles it (usually the browser). Nothing happens when no app can.
 */
fun Context.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        Logger.error(e)
    }
}
