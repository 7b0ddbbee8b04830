package com.ixdenex.android.app.ui.screen.channels.main.join;

/**
 * Injects the dependencies of a {@link RequestToChannelFragment}.
 */
public interface RequestToChannelFragmentInjector {

  /**
   * Implemented by the object that generatedComponent() returns. injectIfNeeded() calls it at most
   * once per fragment.
   */
  void inject(RequestToChannelFragment fragment);
}
