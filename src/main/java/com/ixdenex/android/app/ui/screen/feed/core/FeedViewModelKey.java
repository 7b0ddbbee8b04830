package com.ixdenex.android.app.ui.screen.feed.core;

import jq.c_2;
import dagger.internal.Preconditions;

/**
 * Supplies the checked view model key for the feed view model.
 */
public final class FeedViewModelKey implements c_2<String> {
  /**
   * The key comes from FeedViewModelNames, so both depend on a single class-name literal.
   */
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(FeedViewModelNames.viewModelClassName());
 }
}
