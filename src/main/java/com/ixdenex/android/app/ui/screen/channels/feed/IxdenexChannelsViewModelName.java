package com.ixdenex.android.app.ui.screen.channels.feed;

/**
 * Holds the fully qualified class name of the channels feed view model.
 */
public final class IxdenexChannelsViewModelName {

  /**
   * IxdenexChannelsViewModelKey returns this as the key, so it must match the view model's class
   * name exactly.
   */
  public static String viewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.feed.IxdenexChannelsViewModel";
  }
}
