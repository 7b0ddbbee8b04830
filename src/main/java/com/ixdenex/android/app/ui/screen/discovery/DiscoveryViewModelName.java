/*
 * Returns a constant string naming the discovery view model class.
 */
package com.ixdenex.android.app.ui.screen.discovery;

public final class DiscoveryViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.discovery.DiscoveryViewModel";
  }
}
