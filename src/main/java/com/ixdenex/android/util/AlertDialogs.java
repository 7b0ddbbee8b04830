package com.ixdenex.android.util;

import android.content.Context;
import android.content.DialogInterface;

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

    /** A message with an OK button; the click listener hears the button, the dismiss listener the dialog closing. */
    public static AlertDialog show(Context context, String title, String message,
                                   DialogInterface.OnClickListener clickListener,
                                   DialogInterface.OnDismissListener dismissListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setOnDismissListener(dismissListener)
                .show();
    }

    /** Up to three buttons (a null text leaves one out), all heard by the listener. */
    public static AlertDialog show(Context context, String title, String message, String positive, String negative,
                                   String neutral, DialogInterface.OnClickListener listener) {
        return show(context, title, message, positive, negative, neutral, true, listener);
    }

    public static AlertDialog show(Context context, String title, String message, String positive, String negative,
                                   String neutral, boolean cancelable, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable);
        if (positive != null) builder.setPositiveButton(positive, listener);
        if (negative != null) builder.setNegativeButton(negative, listener);
        if (neutral != null) builder.setNeutralButton(neutral, listener);
        return builder.show();
    }
}
