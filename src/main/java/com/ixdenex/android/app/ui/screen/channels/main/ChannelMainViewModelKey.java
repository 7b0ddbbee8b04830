/*
 * Serves the channel main view model's class name through Dagger's Factory interface.
 */
package com.ixdenex.android.app.ui.screen.channels.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChannelMainViewModelKey implements Factory<String> {

  @Override
  public String get() {
    return viewModelKey();
  }

  /**
   * Fails with NullPointerException on a null name.
   */
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(ChannelMainViewModelName.viewModelName());
  }
}
