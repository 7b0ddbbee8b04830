package com.ixdenex.android.app.ui.common.widgets

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Shows [message] in an alert with an OK button. */
fun Context.loadAlertView(message: String): AlertDialog =
    AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
