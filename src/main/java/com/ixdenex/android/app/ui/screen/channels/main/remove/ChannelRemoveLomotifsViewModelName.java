/*
 * Gives the fully qualified remove view model class name as a fixed string.
 */
package com.ixdenex.android.app.ui.screen.channels.main.remove;

public final class ChannelRemoveLomotifsViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.remove.ChannelRemoveLomotifsViewModel";
  }
}
