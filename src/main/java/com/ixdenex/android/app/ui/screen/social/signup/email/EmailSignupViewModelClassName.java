/*
 * Returns the fully qualified email signup view-model class name as a fixed string, which
 * EmailSignupViewModelKeyProvider uses as its key.
 */
package com.ixdenex.android.app.ui.screen.social.signup.email;

public final class EmailSignupViewModelClassName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.social.signup.email.EmailSignupViewModel";
  }
}
