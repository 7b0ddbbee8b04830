/*
 * Holds the fully qualified class name of the main landing view model.
 */
package com.ixdenex.android.app.ui.screen.navigation;

public final class MainLandingViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.navigation.MainLandingViewModel";
  }
}
