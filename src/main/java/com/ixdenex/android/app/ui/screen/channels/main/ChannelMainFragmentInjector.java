package com.ixdenex.android.app.ui.screen.channels.main;

/**
 * Injects the dependencies of a {@link ChannelMainFragment}.
 */
public interface ChannelMainFragmentInjector {

  /**
   * Implemented by the object that generatedComponent() returns. injectIfNeeded() calls it at most
   * once per fragment.
   */
  void inject(ChannelMainFragment fragment);
}
