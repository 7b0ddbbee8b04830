package com.ixdenex.android.app.ui.screen.settings.accounts;

/**
 * An interface to manually inject a fragment with the Hilt component.
 */
public interface LinkedAccountsFragmentInjector {
  /**
   * Injects the dependencies for {@code fragment}.
   */
  void injectLinkedAccountsFragment(LinkedAccountsFragment fragment);
}
