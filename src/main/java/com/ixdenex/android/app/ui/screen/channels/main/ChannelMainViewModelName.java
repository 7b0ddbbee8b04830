package com.ixdenex.android.app.ui.screen.channels.main;

/**
 * Holds the fully qualified class name of the channel main view model.
 */
public final class ChannelMainViewModelName {

  /**
   * ChannelMainViewModelKey returns this as the key, so it must match the view model's class name
   * exactly.
   */
  public static String viewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.ChannelMainViewModel";
  }
}
