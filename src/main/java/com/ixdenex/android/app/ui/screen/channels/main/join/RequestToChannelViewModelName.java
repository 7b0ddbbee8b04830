package com.ixdenex.android.app.ui.screen.channels.main.join;

/**
 * Holds the fully qualified class name of the request-to-channel view model.
 */
public final class RequestToChannelViewModelName {

  /**
   * RequestToChannelViewModelKey returns this as the key, so it must match the view model's class
   * name exactly.
   */
  public static String viewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.join.RequestToChannelViewModel";
  }
}
