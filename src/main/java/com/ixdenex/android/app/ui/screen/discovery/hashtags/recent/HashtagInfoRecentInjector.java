package com.ixdenex.android.app.ui.screen.discovery.hashtags.recent;

/**
 * The injector to be invoked to inject the @Inject fields of HashtagInfoRecentFragment.
 */
public interface HashtagInfoRecentInjector {
  /**
   * Implemented by the object s() returns; injectIfNeeded casts that object to this interface.
   */
  void injectHashtagInfoRecentFragment(HashtagInfoRecentFragment fragment);
}
