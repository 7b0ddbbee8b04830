package com.ixdenex.android.app.ui.screen.settings;

/**
 * A class that provides the fully qualified name for {@link MainSettingViewModel}.
 */
public final class MainSettingViewModelName {
  /**
   * The fully qualified name for  MainSettingViewModel.
   */
  public static String getViewModelClassName() {
    // Literal copy of MainSettingViewModel's qualified name; refactoring the class does not update
    // it.
    return "com.ixdenex.android.app.ui.screen.settings.MainSettingViewModel";
  }
}
