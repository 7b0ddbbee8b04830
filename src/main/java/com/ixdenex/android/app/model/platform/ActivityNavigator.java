/*
 * Starts other activities from the one activity it was built with, and closes that activity to go
 * back.
 */
package com.ixdenex.android.app.model.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the screens a presenter leads to, from the screen it serves.
 */
public class ActivityNavigator {

    private final Activity activity;

    public ActivityNavigator(Activity activity) {
        this.activity = activity;
    }

    public void navigateTo(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(activity, screen);
        // Null extras start the screen with no extras at all.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    public void goBack() {
        // Closes only the held activity; the screen under it in the task shows again.
        activity.finish();
    }
}
