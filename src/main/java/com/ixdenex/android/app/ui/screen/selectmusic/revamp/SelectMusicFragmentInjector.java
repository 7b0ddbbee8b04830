package com.ixdenex.android.app.ui.screen.selectmusic.revamp;

/**
 * An interface to manually inject a fragment with the Hilt component.
 */
public interface SelectMusicFragmentInjector {
  /**
   * Injects the dependencies for {@code fragment}.
   */
  void injectSelectMusicFragment(SelectMusicFragment fragment);
}
