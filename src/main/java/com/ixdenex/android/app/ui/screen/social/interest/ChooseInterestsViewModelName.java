package com.ixdenex.android.app.ui.screen.social.interest;

/**
 * Holds the class name of {@link ChooseInterestsViewModel}.
 */
public final class ChooseInterestsViewModelName {
  /**
   * Returns the fully qualified class name of the view model.
   */
  public static String getViewModelClassName() {
    // This literal must equal the view model's fully qualified class name exactly.
    return "com.ixdenex.android.app.ui.screen.social.interest.ChooseInterestsViewModel";
  }
}
