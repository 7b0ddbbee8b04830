package com.ixdenex.android.app.ui.screen.selectmusic;

import jq.c_2;
import dagger.internal.Preconditions;

public final class SelectMusicViewModelKeyProvider implements c_2<String> {
  public static String getKey() {
    // The key is built from the class-name string, so a rename of the ViewModel needs both files
    // changed.
    return Preconditions.checkNotNullFromProvides(SelectMusicViewModelClassName.getClassName());
  }
}
