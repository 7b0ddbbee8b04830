package com.ixdenex.android.app.ui.screen.discovery.hashtags;

/**
 * The injector to be invoked to inject the @Inject fields of HashtagInfoFragment.
 */
public interface HashtagInfoEntryPoint {
  /**
   * Implemented by the object s() returns; injectIfNeeded casts that object to this interface.
   */
  void injectHashtagInfoFragment(HashtagInfoFragment fragment);
}
