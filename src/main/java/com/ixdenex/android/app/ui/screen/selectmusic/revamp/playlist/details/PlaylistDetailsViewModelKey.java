package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the key for the PlaylistDetailsViewModel.
 */
public final class PlaylistDetailsViewModelKey implements Factory<String> {
  /**
   * Returns the key for the PlaylistDetailsViewModel.
   */
  public static String getViewModelKey() {
    // Follows PlaylistDetailsViewModelName, so editing that literal changes this key.
    return Preconditions.checkNotNullFromProvides(PlaylistDetailsViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
