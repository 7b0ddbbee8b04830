package com.ixdenex.android.app.ui.screen.selectmusic.revamp.musiclist.favorites;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key for the FavoriteMusicScreenViewModel.
 */
public final class FavoriteMusicScreenViewModelKey implements Factory<String> {
  /**
   * Returns the key for the FavoriteMusicScreenViewModel.
   */
  public static String getViewModelKey() {
    // Depends only on the name string, so the two change together.
    return Preconditions.checkNotNullFromProvides(FavoriteMusicScreenViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
