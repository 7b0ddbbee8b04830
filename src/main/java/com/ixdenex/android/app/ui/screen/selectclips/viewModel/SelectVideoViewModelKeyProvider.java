/*
 * Wraps SelectVideoViewModel's class-name string in a Dagger Factory; both get and getKey return
 * it after a non-null check.
 */
package com.ixdenex.android.app.ui.screen.selectclips.viewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectVideoViewModelKeyProvider implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SelectVideoViewModelClassName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
