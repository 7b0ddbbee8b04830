/*
 * Contract the Hilt component is cast to so it can fill a PostCommentLikedUserListFragment's
 * members.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail.likedlist;

public interface PostCommentLikedUserListInjector {
  void inject(PostCommentLikedUserListFragment postCommentLikedUserListFragment);
}
