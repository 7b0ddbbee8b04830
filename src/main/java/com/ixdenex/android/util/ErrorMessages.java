package com.ixdenex.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixdenex.android.R;
import com.ixdenex.android.app.util.Dimension;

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

    /** As {@link #getErrorMessage}. */
    public static String getMessage(Context context, int code) {
        return getErrorMessage(context, code);
    }

    /** The properties an older screen's analytics event carries about the device: its network. */
    public static Bundle getTrackingInfo(Context context) {
        Bundle info = new Bundle();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            info.putString("Network", "none");
        } else {
            info.putString("Network", network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular");
        }
        return info;
    }

    /** The properties of the music picker's "Skip Music" event: the tracking info. */
    public static Bundle getSkipMusicInfo(Context context) {
        return getTrackingInfo(context);
    }

    /** A short pulse that draws the eye to the view (a tab just picked). */
    public static void highlight(final View view) {
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1f).scaleY(1f).setDuration(100);
            }
        });
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Hides the keyboard of whatever has the focus in the activity. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            hideKeyboard(focused);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Opens the device's mail app (to read a mail the backend sent); nothing happens without one. */
    public static void openMailApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no mail app on this device
        }
    }

    /** The screen's size in pixels. */
    public static Dimension getScreenSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Dimension(metrics.widthPixels, metrics.heightPixels);
    }
}
