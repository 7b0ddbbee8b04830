package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home;

/**
 * A class that provides the fully qualified name for {@link MusicDiscoveryHomeViewModel}.
 */
public final class MusicDiscoveryHomeViewModelName {
  /**
   * The fully qualified name for  MusicDiscoveryHomeViewModel.
   */
  public static String getViewModelClassName() {
    // A literal, not derived from the class; renaming or moving MusicDiscoveryHomeViewModel leaves
    // it stale.
    return "com.ixdenex.android.app.ui.screen.selectmusic.revamp.home.MusicDiscoveryHomeViewModel";
  }
}
