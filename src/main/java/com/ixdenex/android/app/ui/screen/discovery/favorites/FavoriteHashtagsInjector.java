package com.ixdenex.android.app.ui.screen.discovery.favorites;

/**
 * The injector to be invoked to inject the @Inject fields of FavoriteHashtagsFragment.
 */
public interface FavoriteHashtagsInjector {
  /**
   * Implemented by the object s() returns; injectIfNeeded casts that object to this interface.
   */
  void injectFavoriteHashtagsFragment(FavoriteHashtagsFragment fragment);
}
