package com.ixdenex.android.app.ui.screen.email.verifyAccount;

/**
 * An injector for the {@link VerifyAccountFragment} fragment.
 */
public interface VerifyAccountInjector {
  /**
   * Called at most once per fragment instance, from the inject method of
   * HiltVerifyAccountFragment.
   */
  void injectVerifyAccountFragment(VerifyAccountFragment arg);
}
