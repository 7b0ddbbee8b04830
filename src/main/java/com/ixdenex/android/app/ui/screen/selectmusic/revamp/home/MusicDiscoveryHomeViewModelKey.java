package com.ixdenex.android.app.ui.screen.selectmusic.revamp.home;

/**
 * Provides the key for the MusicDiscoveryHomeViewModel.
 */
public final class MusicDiscoveryHomeViewModelKey implements dagger.internal.Factory<String> {
  /**
   * Returns the key for the MusicDiscoveryHomeViewModel.
   */
  public static String getViewModelKey() {
    // Derived from the name string, so the key changes whenever that literal changes.
    return dagger.internal.Preconditions.checkNotNullFromProvides(MusicDiscoveryHomeViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
