package com.ixdenex.android.app.ui.screen.channels.main.clips;

/**
 * Injects the dependencies of a {@link ChannelClipsFragment}.
 */
public interface ChannelClipsFragmentInjector {

  /**
   * Implemented by the object that generatedComponent() returns. injectIfNeeded() calls it at most
   * once per fragment.
   */
  void inject(ChannelClipsFragment fragment);
}
