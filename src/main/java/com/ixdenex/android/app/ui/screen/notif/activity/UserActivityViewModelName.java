/*
 * Holds the fully qualified class name used as the user-activity view-model key.
 */
package com.ixdenex.android.app.ui.screen.notif.activity;

public final class UserActivityViewModelName {

    public static String getViewModelName() { return "com.ixdenex.android.app.ui.screen.notif.activity.UserActivityViewModel"; }

}
