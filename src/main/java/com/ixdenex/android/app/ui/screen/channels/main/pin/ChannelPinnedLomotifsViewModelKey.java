package com.ixdenex.android.app.ui.screen.channels.main.pin;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ChannelPinnedLomotifsViewModelKey implements c_2<String> {
  /**
   * Returns the key under which the view model is registered.
   */
  public static String getViewModelKey() {
    // The key changes whenever the class-name string in ChannelPinnedLomotifsViewModelName
    // changes.
    return Preconditions.checkNotNullFromProvides(ChannelPinnedLomotifsViewModelName.getViewModelClassName());
  }
}
