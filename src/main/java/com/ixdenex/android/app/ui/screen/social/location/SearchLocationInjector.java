package com.ixdenex.android.app.ui.screen.social.location;

/**
 * Injects the dependencies of {@link SearchLocationDialog}.
 */
public interface SearchLocationInjector {
  /**
   * Injects the dependencies.
   *
   * @param obj the instance to be injected.
   */
  void inject(SearchLocationDialog obj);
}
