package com.ixdenex.android.app.ui.screen.social.username;

/**
 * The fragment's component implements this; the Hilt base class casts to it.
 */
public interface SetUsernameFragmentInjector {
  /** Injects dependencies into the Hilt fragment. */
  void inject(SetUsernameFragment fragment);
}
