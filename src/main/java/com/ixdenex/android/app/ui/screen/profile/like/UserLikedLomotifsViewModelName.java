package com.ixdenex.android.app.ui.screen.profile.like;

public final class UserLikedLomotifsViewModelName {
  /**
   * Returns the fully qualified name of {@link UserLikedLomotifsViewModel}.
   */
  public static String getViewModelClassName() {
    // Must equal the view model's fully qualified name, because the key provider derives its key
    // from this string.
    return "com.ixdenex.android.app.ui.screen.profile.like.UserLikedLomotifsViewModel";
  }
}
