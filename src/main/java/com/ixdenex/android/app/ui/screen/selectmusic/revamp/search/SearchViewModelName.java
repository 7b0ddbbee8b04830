package com.ixdenex.android.app.ui.screen.selectmusic.revamp.search;

/**
 * A class that provides the fully qualified name for {@link SearchViewModel}.
 */
public final class SearchViewModelName {
  /**
   * The fully qualified name for  SearchViewModel.
   */
  public static String getViewModelClassName() {
    // A plain literal that must track the SearchViewModel package and class name.
    return "com.ixdenex.android.app.ui.screen.selectmusic.revamp.search.SearchViewModel";
  }
}
