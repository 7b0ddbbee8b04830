package com.ixdenex.android.app.ui.screen.channels.main.lomotifs;

public final class ChannelLomotifsViewModelName {
  /**
   * Returns the fully qualified class name of the view model.
   */
  public static String getViewModelClassName() {
    // Must match the view model's fully qualified name, because the registration key is derived
    // from this string.
    return "com.ixdenex.android.app.ui.screen.channels.main.lomotifs.ChannelLomotifsViewModel";
  }
}
