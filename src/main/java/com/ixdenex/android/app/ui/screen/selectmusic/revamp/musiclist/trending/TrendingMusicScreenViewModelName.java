package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending;

/**
 * A class that provides the fully qualified name for {@link TrendingMusicScreenViewModel}.
 */
public final class TrendingMusicScreenViewModelName {
  /**
   * The fully qualified name for  TrendingMusicScreenViewModel.
   */
  public static String getViewModelClassName() {
    // Hand-maintained literal; renaming TrendingMusicScreenViewModel does not update it.
    return "com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending.TrendingMusicScreenViewModel";
  }
}
