package com.ixdenex.android.app.ui.screen.social;

import di.ClassKeyProvider;
import di.ViewModelKeys;

public final class SocialLandingViewModelKey implements ClassKeyProvider<String> {
  /**
   * The key comes from SocialLandingViewModelName's string, not from a class reference.
   */
  public static String getViewModelKey() {
    return ViewModelKeys.createKey(SocialLandingViewModelName.getViewModelName());
  }
}
