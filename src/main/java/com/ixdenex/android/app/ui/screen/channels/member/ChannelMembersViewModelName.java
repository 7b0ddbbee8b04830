/*
 * Gives the fully qualified members view model class name as a string.
 */
package com.ixdenex.android.app.ui.screen.channels.member;

public final class ChannelMembersViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.member.ChannelMembersViewModel";
  }
}
