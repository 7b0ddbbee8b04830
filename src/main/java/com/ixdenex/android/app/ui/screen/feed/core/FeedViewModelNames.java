package com.ixdenex.android.app.ui.screen.feed.core;

/**
 * Supplies the fully qualified class name of the feed view model.
 */
public final class FeedViewModelNames {
  /**
   * This is a plain string literal, so renaming or moving FeedViewModel requires updating it by
   * hand.
   */
  public static String viewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.feed.core.FeedViewModel";
 }
}
