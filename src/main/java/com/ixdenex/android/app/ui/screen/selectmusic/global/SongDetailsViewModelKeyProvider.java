/*
 * Provides SongDetailsViewModel's class-name string through a Dagger Factory; get and the static
 * getKey return the same non-null-checked value.
 */
package com.ixdenex.android.app.ui.screen.selectmusic.global;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SongDetailsViewModelKeyProvider implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SongDetailsViewModelClassName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
