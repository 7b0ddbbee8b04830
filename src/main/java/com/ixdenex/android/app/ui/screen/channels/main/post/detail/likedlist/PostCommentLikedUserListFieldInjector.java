/*
 * Static setters that assign each injected use case directly into a field of an existing
 * PostCommentLikedUserListFragment. A GetUser goes into followUser, a CommentLikesExecutor into
 * getPostCommentLikes and a RemoveFollower into unfollowUser. Each method touches exactly one
 * field, so they can run in any order.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail.likedlist;

import com.ixdenex.android.domain.usecase.social.posts.CommentLikesExecutor;
import com.ixdenex.android.domain.usecase.social.user.GetUser;
import com.ixdenex.android.domain.usecase.social.user.RemoveFollower;

public final class PostCommentLikedUserListFieldInjector {
  public static void injectUserUseCase(PostCommentLikedUserListFragment instance, GetUser userUseCase) {
    instance.followUser = userUseCase;
  }

  public static void injectPostCommentLikes(PostCommentLikedUserListFragment instance,
      CommentLikesExecutor postCommentLikes) {
    instance.getPostCommentLikes = postCommentLikes;
  }

  public static void injectUnfollowUser(PostCommentLikedUserListFragment instance,
      RemoveFollower unfollowUser) {
    instance.unfollowUser = unfollowUser;
  }
}
