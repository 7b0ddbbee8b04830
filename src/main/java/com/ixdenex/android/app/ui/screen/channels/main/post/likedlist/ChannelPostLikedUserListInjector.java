/*
 * Contract the Hilt component is cast to so it can fill a ChannelPostLikedUserListFragment's
 * members.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist;

public interface ChannelPostLikedUserListInjector {
  void inject(ChannelPostLikedUserListFragment channelPostLikedUserListFragment);
}
