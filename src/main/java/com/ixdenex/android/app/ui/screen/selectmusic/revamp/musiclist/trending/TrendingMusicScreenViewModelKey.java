package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key for the TrendingMusicScreenViewModel.
 */
public final class TrendingMusicScreenViewModelKey implements Factory<String> {
  /**
   * Returns the key for the TrendingMusicScreenViewModel.
   */
  public static String getViewModelKey() {
    // Built from the trending name literal, so a stale literal yields a stale key.
    return Preconditions.checkNotNullFromProvides(TrendingMusicScreenViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
