/*
 * Holds the fully qualified class name of SetUserCommunityViewModel as a string constant.
 */
package com.ixdenex.android.app.ui.screen.social.community;

public final class SetUserCommunityViewModelName {
  public static String getClassName() {
    return "com.ixdenex.android.app.ui.screen.social.community.SetUserCommunityViewModel";
  }
}
