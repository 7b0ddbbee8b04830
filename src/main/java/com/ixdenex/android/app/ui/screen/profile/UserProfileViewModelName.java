/*
 * Holds the fully qualified class name used as the user-profile view-model key.
 */
package com.ixdenex.android.app.ui.screen.profile;

public final class UserProfileViewModelName {

    public static String getViewModelName() { return "com.ixdenex.android.app.ui.screen.profile.UserProfileViewModel"; }

}
