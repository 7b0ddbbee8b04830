package com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details;

/**
 * A class that provides the fully qualified name for {@link PlaylistDetailsViewModel}.
 */
public final class PlaylistDetailsViewModelName {
  /**
   * The fully qualified name for  PlaylistDetailsViewModel.
   */
  public static String getViewModelClassName() {
    // Must equal the fully qualified name of PlaylistDetailsViewModel; nothing checks this at
    // compile time.
    return "com.ixdenex.android.app.ui.screen.selectmusic.revamp.playlist.details.PlaylistDetailsViewModel";
  }
}
