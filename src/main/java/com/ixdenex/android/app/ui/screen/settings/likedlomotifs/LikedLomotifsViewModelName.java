/*
 * Returns the liked lomotifs view model's fully qualified class name as a constant string.
 */
package com.ixdenex.android.app.ui.screen.settings.likedlomotifs;

public final class LikedLomotifsViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.settings.likedlomotifs.LikedLomotifsViewModel";
  }
}
