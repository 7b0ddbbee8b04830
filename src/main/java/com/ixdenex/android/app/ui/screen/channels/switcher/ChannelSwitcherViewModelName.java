/*
 * Returns a constant string naming the channel switcher view model class.
 */
package com.ixdenex.android.app.ui.screen.channels.switcher;

public final class ChannelSwitcherViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.switcher.ChannelSwitcherViewModel";
  }
}
