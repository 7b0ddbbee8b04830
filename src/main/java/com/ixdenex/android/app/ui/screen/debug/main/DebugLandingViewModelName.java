/*
 * Returns a constant string naming the debug landing view model class.
 */
package com.ixdenex.android.app.ui.screen.debug.main;

public final class DebugLandingViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.debug.main.DebugLandingViewModel";
  }
}
