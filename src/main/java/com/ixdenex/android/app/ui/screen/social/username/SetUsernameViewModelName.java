/*
 * Returns the set-username view model's fully qualified class name as a constant.
 */
package com.ixdenex.android.app.ui.screen.social.username;

public final class SetUsernameViewModelName {
  public static String viewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.social.username.SetUsernameViewModel";
  }
}
