package com.ixdenex.android.app.ui.screen.social.interest;

/**
 * Injects the dependencies of {@link ChooseInterestsFragment}.
 */
public interface ChooseInterestsInjector {
  /**
   * Injects the dependencies.
   *
   * @param obj the instance to be injected.
   */
  void inject(ChooseInterestsFragment obj);
}
