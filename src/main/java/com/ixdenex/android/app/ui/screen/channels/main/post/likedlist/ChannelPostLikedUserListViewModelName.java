/*
 * Returns the fully qualified ChannelPostLikedUserListViewModel name as a constant, which
 * ChannelPostLikedUserListViewModelKey reads.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist;

public final class ChannelPostLikedUserListViewModelName {

  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.channels.main.post.likedlist.ChannelPostLikedUserListViewModel";
  }
}
