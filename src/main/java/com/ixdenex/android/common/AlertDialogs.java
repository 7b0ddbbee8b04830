package com.ixdenex.android.common;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain alert dialogs of the older screens: a message with an OK button, or up to three buttons
 * that all report to one listener.
 */
public final class AlertDialogs {

    private AlertDialogs() {
    }

    public static AlertDialog showAlert(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A null button text leaves that button out. */
    public static AlertDialog showDialog(Context context, String title, String message, String positiveButtonText,
                                         String negativeButtonText, String neutralButtonText,
                                         DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (positiveButtonText != null) builder.setPositiveButton(positiveButtonText, listener);
        if (negativeButtonText != null) builder.setNegativeButton(negativeButtonText, listener);
        if (neutralButtonText != null) builder.setNeutralButton(neutralButtonText, listener);
        return builder.show();
    }
}
