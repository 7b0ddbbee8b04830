/*
 * Exposes ClipDetailViewModel's class-name string as a Dagger Factory. get and the static getKey
 * return the same value after it passes a non-null check.
 */
package com.ixdenex.android.app.ui.screen.selectclips.mediapreview.clip;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClipDetailViewModelKeyProvider implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ClipDetailViewModelClassName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
