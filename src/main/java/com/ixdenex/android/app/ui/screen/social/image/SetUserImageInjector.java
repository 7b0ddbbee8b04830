package com.ixdenex.android.app.ui.screen.social.image;

/**
 * Injects the dependencies of {@link SetUserImageFragment}.
 */
public interface SetUserImageInjector {
  /**
   * Injects the dependencies.
   *
   * @param obj the instance to be injected.
   */
  void inject(SetUserImageFragment obj);
}
