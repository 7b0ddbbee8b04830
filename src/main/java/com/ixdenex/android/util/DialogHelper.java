/*
 * Forwards each of the older screens' dialog requests to AlertDialogs in the common package and
 * fills in the arguments a form leaves out. The three-button forms pass their texts straight
 * through. The OK and OK/Cancel forms take their texts from the platform's string resources
 * through the context. Two forms set cancelability or a dismiss listener on the object showDialog
 * returns, after that call.
 */
package com.ixdenex.android.util;

import android.content.Context;
import android.content.DialogInterface;

import com.ixdenex.android.common.AlertDialogs;

/**
 * The older screens' dialogs: a question with up to three buttons that all answer one listener.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void showDialog(Context context, String title, String message, String positiveButtonText,
                                  String negativeButtonText, String neutralButtonText,
                                  DialogInterface.OnClickListener listener) {
        AlertDialogs.showDialog(context, title, message, positiveButtonText, negativeButtonText, neutralButtonText, listener);
    }

    /**
     * Same forwarding as the three-button showDialog; only the name differs.
     */
    public static void showConfirmDialog(Context context, String title, String message, String positiveButtonText,
                                         String negativeButtonText, String neutralButtonText,
                                         DialogInterface.OnClickListener listener) {
        AlertDialogs.showDialog(context, title, message, positiveButtonText, negativeButtonText, neutralButtonText, listener);
    }

    /** As showDialog, and whether back or a tap outside closes it. */
    public static void showActionDialogCancelable(Context context, String title, String message, String positiveButtonText,
                                                  String negativeButtonText, String neutralButtonText, boolean cancelable,
                                                  DialogInterface.OnClickListener listener) {
        // Cancelability is not passed in; it is set on the result only after showDialog returns.
        AlertDialogs.showDialog(context, title, message, positiveButtonText, negativeButtonText, neutralButtonText, listener)
                .setCancelable(cancelable);
    }

    /** A message with an OK button; the listener hears the button and the dialog's end. */
    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener,
                                  DialogInterface.OnDismissListener dismissListener) {
        // Negative and neutral texts are null, so only an OK button is requested; the dismiss
        // listener is set on the result afterwards.
        AlertDialogs.showDialog(context, title, message, context.getString(android.R.string.ok), null, null, listener)
                .setOnDismissListener(dismissListener);
    }

    public static void showDialog(Context context, String title, String message) {
        // Goes to showAlert instead, with no listener of any kind.
        AlertDialogs.showAlert(context, title, message);
    }

    /** A question with OK and Cancel. */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // A null neutral text asks for just OK and Cancel, both heard by the listener.
        AlertDialogs.showDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), null, listener);
    }
}
