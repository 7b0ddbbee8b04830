package com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs;

/**
 * Fully qualified class name of the favorite lomotifs view model.
 */
public final class FavoriteLomotifsViewModelClassName {
  public static String getViewModelClassName() {
    // Must match the view model's fully qualified name exactly; its key derives from it.
    return "com.ixdenex.android.app.ui.screen.profile.favorite.lomotifs.FavoriteLomotifsViewModel";
  }
}
