package com.ixdenex.android.app.ui.screen.social.image;

/**
 * Holds the class name of {@link SetUserImageViewModel}.
 */
public final class SetUserImageViewModelName {
  /**
   * Returns the fully qualified class name of the view model.
   */
  public static String getViewModelClassName() {
    // This literal must match the view model's fully qualified class name exactly.
    return "com.ixdenex.android.app.ui.screen.social.image.SetUserImageViewModel";
  }
}
