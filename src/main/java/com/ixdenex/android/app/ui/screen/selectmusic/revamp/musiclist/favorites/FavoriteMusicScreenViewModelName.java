package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites;

/**
 * A class that provides the fully qualified name for {@link FavoriteMusicScreenViewModel}.
 */
public final class FavoriteMusicScreenViewModelName {
  /**
   * The fully qualified name for  FavoriteMusicScreenViewModel.
   */
  public static String getViewModelClassName() {
    // Kept as a literal; it must be updated by hand if FavoriteMusicScreenViewModel moves package.
    return "com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites.FavoriteMusicScreenViewModel";
  }
}
