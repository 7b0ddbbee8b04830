package com.ixdenex.android.app.ui.screen.settings;

/**
 * Provides the key for the MainSettingViewModel.
 */
public final class MainSettingViewModelKey implements jq.c_2<String> {
  /**
   * Returns the key for the MainSettingViewModel.
   */
  public static String getViewModelKey() {
    // The key follows MainSettingViewModelName's literal.
    return dagger.internal.Preconditions.checkNotNullFromProvides(MainSettingViewModelName.getViewModelClassName());
  }
}
