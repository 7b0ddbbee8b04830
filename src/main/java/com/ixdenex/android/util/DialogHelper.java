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

    public static void showConfirmDialog(Context context, String title, String message, String positiveButtonText,
                                         String negativeButtonText, String neutralButtonText,
                                         DialogInterface.OnClickListener listener) {
        AlertDialogs.showDialog(context, title, message, positiveButtonText, negativeButtonText, neutralButtonText, listener);
    }
}
