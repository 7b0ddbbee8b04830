/*
 * Returns the sign-up view model's fully qualified class name as a constant string.
 */
package com.ixdenex.android.app.ui.screen.social;

public final class SignUpViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.social.SignUpViewModel";
  }
}
