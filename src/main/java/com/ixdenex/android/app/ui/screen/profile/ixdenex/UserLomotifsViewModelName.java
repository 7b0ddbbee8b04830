package com.ixdenex.android.app.ui.screen.profile.ixdenex;

public final class UserLomotifsViewModelName {
  /**
   * Returns the fully qualified name of {@link UserLomotifsViewModel}.
   */
  public static String getViewModelClassName() {
    // Must equal the view model's fully qualified name, because the key provider derives its key
    // from this string.
    return "com.ixdenex.android.app.ui.screen.profile.ixdenex.UserLomotifsViewModel";
  }
}
