/*
 * Returns the search view model's class name as a string key, throwing NullPointerException if it
 * is null.
 */
package com.ixdenex.android.app.ui.screen.finduser.search;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class SearchUserViewModelKey implements ClassKeyProvider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(SearchUserViewModelName.getViewModelClassName());
  }
}
