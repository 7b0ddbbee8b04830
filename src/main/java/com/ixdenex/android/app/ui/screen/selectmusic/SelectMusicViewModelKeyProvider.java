/*
 * Serves SelectMusicViewModel's class-name string as a Dagger Factory value; get delegates to
 * getKey, which checks it is non-null.
 */
package com.ixdenex.android.app.ui.screen.selectmusic;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectMusicViewModelKeyProvider implements Factory<String> {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SelectMusicViewModelClassName.getClassName());
  }

  @Override
  public String get() {
    return getKey();
  }
}
