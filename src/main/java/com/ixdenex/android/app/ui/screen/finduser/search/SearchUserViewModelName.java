/*
 * Holds the fully qualified class name of the search view model.
 */
package com.ixdenex.android.app.ui.screen.finduser.search;

public final class SearchUserViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.finduser.search.SearchUserViewModel";
  }
}
