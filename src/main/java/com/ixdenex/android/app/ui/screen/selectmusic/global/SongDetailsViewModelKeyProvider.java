package com.ixdenex.android.app.ui.screen.selectmusic.global;

import jq.c_2;
import dagger.internal.Preconditions;

public final class SongDetailsViewModelKeyProvider implements c_2<String> {
  public static String getKey() {
    // The key comes from the class-name string, so renaming the ViewModel requires updating both
    // files.
    return Preconditions.checkNotNullFromProvides(SongDetailsViewModelClassName.getClassName());
  }
}
