/*
 * Supplies the liked lomotifs view model's class name as a string key, failing if the provided
 * name is null.
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs;

import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class LikedLomotifsViewModelKey implements ClassKeyProvider<String> {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(LikedLomotifsViewModelName.getViewModelName());
  }
}
