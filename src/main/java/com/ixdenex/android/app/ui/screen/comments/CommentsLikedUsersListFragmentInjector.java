/*
 * Declares the call that injects a CommentsLikedUsersListFragment's dependencies.
 */
package com.ixdenex.android.app.ui.screen.comments;

public interface CommentsLikedUsersListFragmentInjector {
  void injectCommentsLikedUsersListFragment(CommentsLikedUsersListFragment fragment);
}
