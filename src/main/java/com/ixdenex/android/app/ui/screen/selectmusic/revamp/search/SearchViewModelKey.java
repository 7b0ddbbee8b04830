package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search;

import dagger.internal.Preconditions;

/**
 * Provides the key for the SearchViewModel.
 */
public final class SearchViewModelKey implements dagger.internal.Factory<String> {
  /**
   * Returns the key for the SearchViewModel.
   */
  public static String getViewModelKey() {
    // Derived from the search name literal on each call.
    return Preconditions.checkNotNullFromProvides(SearchViewModelName.getViewModelClassName());
  }

  @Override
  public String get() {
    return getViewModelKey();
  }
}
