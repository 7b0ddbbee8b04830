package com.ixdenex.android.app.ui.screen.comments;

/**
 * Returns a constant string naming the liked-users view model class.
 */
public final class CommentsLikedUsersViewModelName {
  public static String getViewModelName() {
    return "com.ixdenex.android.app.ui.screen.comments.CommentsLikedUsersViewModel";
  }
}
