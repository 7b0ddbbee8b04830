package com.ixdenex.android.app.ui.screen.profile.favorite.music;

/**
 * Fully qualified class name of the favorite music view model.
 */
public final class UserFavoriteMusicViewModelClassName {
  public static String getViewModelClassName() {
    // Must match the view model's fully qualified name exactly; its key derives from it.
    return "com.ixdenex.android.app.ui.screen.profile.favorite.music.UserFavoriteMusicViewModel";
  }
}
