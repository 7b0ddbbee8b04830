package com.ixdenex.android.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Alert dialogs of the older screens. A null title or button text leaves it out.
 */
public final class AlertDialogs {

    private AlertDialogs() {
    }

    /** A message with an OK button. */
    public static AlertDialog show(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
