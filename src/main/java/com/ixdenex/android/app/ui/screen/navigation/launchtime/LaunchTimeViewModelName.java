/*
 * Holds the fully qualified launch-time view-model class name that LaunchTimeViewModelKey hands
 * out.
 */
package com.ixdenex.android.app.ui.screen.navigation.launchtime;

public final class LaunchTimeViewModelName {

    public static String getViewModelName() { return "com.ixdenex.android.app.ui.screen.navigation.launchtime.LaunchTimeViewModel"; }

}
