package com.ixdenex.android.app.ui.screen.discovery.hashtags.top;

/**
 * The injector to be invoked to inject the @Inject fields of HashtagInfoTopFragment.
 */
public interface HashtagInfoTopInjector {
  /**
   * Implemented by the object s() returns; injectIfNeeded casts that object to this interface.
   */
  void injectHashtagInfoTopFragment(HashtagInfoTopFragment fragment);
}
