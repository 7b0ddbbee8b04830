package com.ixdenex.android.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixdenex.android.R;

/**
 * Helpers of the older screens: the message for an error code, and the soft keyboard.
 */
public final class ErrorMessages {

    /** The error code of a call that never reached the server. */
    public static final int NO_CONNECTION = 0;

    private ErrorMessages() {
    }

    /** The message for an HTTP status or {@link #NO_CONNECTION}. */
    public static String getErrorMessage(Context context, int code) {
        if (code == NO_CONNECTION) {
            return context.getString(R.string.message_error_no_connection);
        }
        if (code >= 500) {
            return context.getString(R.string.message_error_server);
        }
        return context.getString(R.string.message_error);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
