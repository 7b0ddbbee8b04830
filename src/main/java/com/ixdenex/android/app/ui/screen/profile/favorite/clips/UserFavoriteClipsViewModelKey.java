/*
 * Supplies the clips view model's fully qualified class name as a string key, checked non-null as
 * a provided value.
 */
package com.ixdenex.android.app.ui.screen.profile.favorite.clips;

import jq.c_2;
import dagger.internal.Preconditions;

public final class UserFavoriteClipsViewModelKey implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(UserFavoriteClipsViewModelClassName.getViewModelClassName());
  }
}
