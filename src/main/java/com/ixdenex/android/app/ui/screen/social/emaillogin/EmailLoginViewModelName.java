/*
 * Holds the fully qualified class name of EmailLoginViewModel as a string constant.
 */
package com.ixdenex.android.app.ui.screen.social.emaillogin;

public final class EmailLoginViewModelName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.social.emaillogin.EmailLoginViewModel";
  }
}
