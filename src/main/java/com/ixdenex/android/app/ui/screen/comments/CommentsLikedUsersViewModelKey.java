/*
 * Returns the liked-users view model name, and the not-null check throws on null.
 */
package com.ixdenex.android.app.ui.screen.comments;

public final class CommentsLikedUsersViewModelKey implements jq.c_2<String> {
  public static String getViewModelKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CommentsLikedUsersViewModelName.getViewModelName());
  }
}
