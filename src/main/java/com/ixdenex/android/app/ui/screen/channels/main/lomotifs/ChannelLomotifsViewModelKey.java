package com.ixdenex.android.app.ui.screen.channels.main.lomotifs;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ChannelLomotifsViewModelKey implements c_2<String> {
  /**
   * Returns the key under which the view model is registered.
   */
  public static String getViewModelKey() {
    // The key changes whenever the class-name string in ChannelLomotifsViewModelName changes.
    return Preconditions.checkNotNullFromProvides(ChannelLomotifsViewModelName.getViewModelClassName());
  }
}
