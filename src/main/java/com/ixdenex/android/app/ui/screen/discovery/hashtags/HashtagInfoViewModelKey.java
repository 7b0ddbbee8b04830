package com.ixdenex.android.app.ui.screen.discovery.hashtags;

import jq.c_2;
import dagger.internal.Preconditions;

public final class HashtagInfoViewModelKey implements c_2<String> {
  /**
   * Derived from the class-name string, not from a class literal.
   */
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(HashtagInfoViewModelName.getViewModelClassName());
  }
}
