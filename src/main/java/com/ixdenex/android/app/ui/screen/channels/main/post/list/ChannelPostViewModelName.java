/*
 * Gives the fully qualified post list view model class name as a fixed string.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.list;

public final class ChannelPostViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.post.list.ChannelPostViewModel";
  }
}
