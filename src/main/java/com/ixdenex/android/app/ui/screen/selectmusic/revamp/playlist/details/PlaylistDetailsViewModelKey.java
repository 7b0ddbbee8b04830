package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details;

import jq.c_2;
import dagger.internal.Preconditions;

/**
 * Provides the key for the PlaylistDetailsViewModel.
 */
public final class PlaylistDetailsViewModelKey implements c_2<String> {
  /**
   * Returns the key for the PlaylistDetailsViewModel.
   */
  public static String getViewModelKey() {
    // Follows PlaylistDetailsViewModelName, so editing that literal changes this key.
    return Preconditions.checkNotNullFromProvides(PlaylistDetailsViewModelName.getViewModelClassName());
  }
}
