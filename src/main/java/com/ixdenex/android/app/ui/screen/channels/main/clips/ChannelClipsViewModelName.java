package com.ixdenex.android.app.ui.screen.channels.main.clips;

/**
 * Holds the fully qualified class name of the channel clips view model.
 */
public final class ChannelClipsViewModelName {

  /**
   * ChannelClipsViewModelKey returns this as the key, so it must match the view model's class name
   * exactly.
   */
  public static String viewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.clips.ChannelClipsViewModel";
  }
}
