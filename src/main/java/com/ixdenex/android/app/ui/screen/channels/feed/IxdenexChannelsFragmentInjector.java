package com.ixdenex.android.app.ui.screen.channels.feed;

/**
 * Injects the dependencies of a {@link IxdenexChannelsFragment}.
 */
public interface IxdenexChannelsFragmentInjector {

  /**
   * Implemented by the object that generatedComponent() returns. injectIfNeeded() calls it at most
   * once per fragment.
   */
  void inject(IxdenexChannelsFragment fragment);
}
