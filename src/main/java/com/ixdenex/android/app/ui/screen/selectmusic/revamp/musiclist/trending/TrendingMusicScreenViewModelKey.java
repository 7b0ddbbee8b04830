package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.trending;

import jq.c_2;
import dagger.internal.Preconditions;

/**
 * Provides the key for the TrendingMusicScreenViewModel.
 */
public final class TrendingMusicScreenViewModelKey implements c_2<String> {
  /**
   * Returns the key for the TrendingMusicScreenViewModel.
   */
  public static String getViewModelKey() {
    // Built from the trending name literal, so a stale literal yields a stale key.
    return Preconditions.checkNotNullFromProvides(TrendingMusicScreenViewModelName.getViewModelClassName());
  }
}
