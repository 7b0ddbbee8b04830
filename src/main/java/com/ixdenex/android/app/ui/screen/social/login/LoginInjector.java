package com.ixdenex.android.app.ui.screen.social.login;

/**
 * Injects the dependencies of {@link LoginFragment}.
 */
public interface LoginInjector {
  /**
   * Injects the dependencies.
   *
   * @param obj the instance to be injected.
   */
  void inject(LoginFragment obj);
}
