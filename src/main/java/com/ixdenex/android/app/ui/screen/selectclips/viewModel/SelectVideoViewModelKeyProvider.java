package com.ixdenex.android.app.ui.screen.selectclips.viewModel;

import jq.c_2;
import dagger.internal.Preconditions;

public final class SelectVideoViewModelKeyProvider implements c_2<String> {
  /**
   * The key derives from the class-name string, so moving or renaming the ViewModel means updating
   * both files.
   */
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(SelectVideoViewModelClassName.getClassName());
  }
}
