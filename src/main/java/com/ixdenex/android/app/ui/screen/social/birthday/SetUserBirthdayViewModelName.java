/*
 * Holds the fully qualified class name of SetUserBirthdayViewModel as a string constant.
 */
package com.ixdenex.android.app.ui.screen.social.birthday;

public final class SetUserBirthdayViewModelName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.social.birthday.SetUserBirthdayViewModel";
  }
}
