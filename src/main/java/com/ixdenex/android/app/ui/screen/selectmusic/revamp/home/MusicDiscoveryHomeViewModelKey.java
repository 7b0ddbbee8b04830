package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home;

/**
 * Provides the key for the MusicDiscoveryHomeViewModel.
 */
public final class MusicDiscoveryHomeViewModelKey implements jq.c_2<String> {
  /**
   * Returns the key for the MusicDiscoveryHomeViewModel.
   */
  public static String getViewModelKey() {
    // Derived from the name string, so the key changes whenever that literal changes.
    return dagger.internal.Preconditions.checkNotNullFromProvides(MusicDiscoveryHomeViewModelName.getViewModelClassName());
  }
}
