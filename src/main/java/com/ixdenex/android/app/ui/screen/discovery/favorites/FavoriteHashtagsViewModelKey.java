package com.ixdenex.android.app.ui.screen.discovery.favorites;

import jq.c_2;
import jq.d_2;

public final class FavoriteHashtagsViewModelKey implements c_2<String> {
  /**
   * Derived from the class-name string, not from a class literal.
   */
  public static String getViewModelKey() {
    return d_2.d(FavoriteHashtagsViewModelName.getViewModelClassName());
  }
}
