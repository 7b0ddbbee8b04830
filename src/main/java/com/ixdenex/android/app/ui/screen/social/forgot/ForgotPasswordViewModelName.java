/*
 * Holds the fully qualified class name of ForgotPasswordViewModel as a string constant.
 */
package com.ixdenex.android.app.ui.screen.social.forgot;

public final class ForgotPasswordViewModelName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.social.forgot.ForgotPasswordViewModel";
  }
}
