/*
 * Gives the fully qualified requests view model class name as a string.
 */
package com.ixdenex.android.app.ui.screen.channels.request;

public final class ChannelRequestsViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.request.ChannelRequestsViewModel";
  }
}
