/*
 * Returns the fully qualified UserFollowerViewModel class name as a constant string.
 */
package com.ixdenex.android.app.ui.screen.userlist.follow.tabviews;

public final class UserFollowerViewModelName {
  public static String getViewModelClassName() {
    return "com.ixdenex.android.app.ui.screen.userlist.follow.tabviews.UserFollowerViewModel";
  }
}
