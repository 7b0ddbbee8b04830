package com.ixdenex.android.app.ui.screen.selectmusic.revamp;

import com.ixdenex.android.app.ui.screen.selectmusic.local.UserMusicViewModelFactory;

/**
 * Injects fields of {@link SelectMusicFragment}.
 */
public final class SelectMusicFragmentMembersInjector {

  /**
   * Sets the user music view-model factory of {@code instance}.
   *
   * @param instance  the fragment to inject
   * @param userMusicViewModelFactory  the factory to set
   */
  public static void setLocalSource(SelectMusicFragment instance,
      UserMusicViewModelFactory userMusicViewModelFactory) {
    // Writes the field directly, so userMusicViewModelFactory must stay non-private in this
    // package. A null argument is stored unchecked.
    instance.userMusicViewModelFactory = userMusicViewModelFactory;
  }
}
