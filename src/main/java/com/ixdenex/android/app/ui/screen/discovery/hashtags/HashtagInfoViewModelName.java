package com.ixdenex.android.app.ui.screen.discovery.hashtags;

/**
 * Supplies the fully qualified class name of HashtagInfoViewModel, used as its lookup key.
 */
public final class HashtagInfoViewModelName {
  /**
   * Changing this string changes the key that HashtagInfoViewModelKey derives from it.
   */
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoViewModel";
  }
}
