package com.ixdenex.android.app.ui.screen.social.location;

/**
 * Holds the class name of {@link SearchLocationViewModel}.
 */
public final class SearchLocationViewModelName {
  /**
   * Returns the fully qualified class name of the view model.
   */
  public static String getViewModelClassName() {
    // This literal must equal the view model's fully qualified class name exactly.
    return "com.ixdenex.android.app.ui.screen.social.location.SearchLocationViewModel";
  }
}
