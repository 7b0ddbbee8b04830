/*
 * Supplies the fully qualified ChannelPostLikedUserListViewModel name as a String key. Dagger's
 * null check throws if the provider returns null.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.likedlist;

import jq.c_2;
import dagger.internal.Preconditions;

public final class ChannelPostLikedUserListViewModelKey implements c_2<String> {

  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(ChannelPostLikedUserListViewModelName.getViewModelName());
  }
}
