package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search;

import dagger.internal.Preconditions;

/**
 * Provides the key for the SearchViewModel.
 */
public final class SearchViewModelKey implements jq.c_2<String> {
  /**
   * Returns the key for the SearchViewModel.
   */
  public static String getViewModelKey() {
    // Derived from the search name literal on each call.
    return Preconditions.checkNotNullFromProvides(SearchViewModelName.getViewModelClassName());
  }
}
