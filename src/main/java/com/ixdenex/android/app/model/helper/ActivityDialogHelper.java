/*
 * Holds an Activity so that callers can show a dialog or start composing an email without passing
 * the Activity, and hands both actions to DialogUtils.
 */
package com.ixdenex.android.app.model.helper;

import android.app.Activity;

import com.ixdenex.android.app.util.DialogUtils;

public class ActivityDialogHelper {
    public final Activity activity;

    public ActivityDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(String title, String message, String button) {
        // DialogUtils.showDialog takes the button before the message, so the arguments are
        // reordered here.
        DialogUtils.showDialog(activity, title, button, message);
    }

    public void composeEmail(String email, String emailSubject, String body) {
        DialogUtils.composeEmail(activity, email, emailSubject, body);
    }
}
