package com.ixdenex.android.app.ui.screen.discovery.favorites;

/**
 * Supplies the fully qualified class name of FavoriteHashtagsViewModel, used as its lookup key.
 */
public final class FavoriteHashtagsViewModelName {
  /**
   * Changing this string changes the key that FavoriteHashtagsViewModelKey derives from it.
   */
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.discovery.favorites.FavoriteHashtagsViewModel";
  }
}
