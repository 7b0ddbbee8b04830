package com.ixdenex.android.app.ui.screen.settings;

/**
 * An interface to manually inject a fragment with the Hilt component.
 */
public interface MainSettingsFragmentInjector {
  /**
   * Injects the dependencies for {@code fragment}.
   */
  void injectMainSettingsFragment(MainSettingsFragment fragment);
}
