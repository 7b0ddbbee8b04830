package com.ixdenex.android.app.ui.screen.feed.core;

/**
 * An injector for the {@link FeedFragment} fragment.
 */
public interface FeedFragmentInjector {
  /**
   * Called at most once per fragment instance, from the inject method of HiltFeedFragment.
   */
  void injectFeedFragment(FeedFragment arg);
}
