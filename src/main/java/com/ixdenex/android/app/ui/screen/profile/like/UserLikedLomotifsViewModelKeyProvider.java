/*
 * Supplies the liked view model's fully qualified class name as a String key, put through Dagger's
 * non-null provision check.
 */
package com.ixdenex.android.app.ui.screen.profile.like;

import jq.c_2;
import dagger.internal.Preconditions;

public final class UserLikedLomotifsViewModelKeyProvider implements c_2<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(UserLikedLomotifsViewModelName.getViewModelClassName());
  }
}
