package com.ixdenex.android.app.ui.screen.userlist.follow;

import com.ixdenex.android.domain.entity.social.channels.Hashtag;
import com.ixdenex.android.domain.entity.social.user.User;

import java.util.List;

import app.mvp.BaseView;

/**
 * The older follower / following lists' view (UserFollowerListFragment, UserFollowingListFragment):
 * what UserFollowerListPresenter hands them. The two screens name the same events differently, so
 * the presenter reports each event under both names and each screen overrides the names it has.
 */
public interface UserFollowerListView extends BaseView {
    // a list is being loaded
    default void onLoadStarted() {}
    default void onLoadingStarted() {}
    default void showRefreshing() {}
    default void onSearchStarted() {}
    default void onContentEmpty() {}
    default void onDataCleared() {}

    // the pages of the list (count is the list's total)
    default void onUsersLoaded(int count, List<User> users, boolean hasNext) {}
    default void onUsersReloaded(int count, List<User> users, boolean hasNext) {}
    default void onUsersRefreshed(int count, List<User> users, boolean hasNext) {}
    default void onUsersAppended(int count, List<User> users, boolean hasNext) {}
    default void onSearchResult(int count, List<User> users, boolean hasNext) {}
    default void onEmptyResult(boolean hasMore) {}
    default void onEmptyStateChanged(boolean isOwnList) {}
    default void onHashtagsLoaded(List<Hashtag> hashtags) {}
    default void onComplete() {}
    default void onRefreshDone() {}

    // failures (the app's error codes: 256 no connection, 257 timeout, 258 server, 521 signed out)
    default void onLoadError(int code) {}
    default void onErrorCode(int code) {}
    default void onActionError(int code) {}
    default void onLoadMoreError(int code) {}
    default void onSearchError(int code) {}
    default void onRetryNeeded(int code) {}

    // follow / unfollow
    default void onUserFollowed(User user) {}
    default void onUserUnfollowed(User user) {}
    default void onFollowSuccess(User user) {}
    default void onFollowResult(User user, int code) {}
    default void onFollowStatusChanged(User user, int code) {}
    default void onUnfollowResult(User user, int code) {}
    default void onUnfollowFailed(User user, int code) {}
    default void onUserRemoved(User user) {}
    default void onUserUnfollowedLocally(User user) {}

    // the signed-in user looking at the list
    default void onViewingUserChanged(User viewingUser) {}
    default void onClearViewingUser(int code) {}
    default void onSubjectUserChanged(User subjectUser) {}

    // events of the older screen's own widgets
    default void onProgress(int code) {}
    default void onPageEvent(int value) {}
    default void onProgressChanged(int value) {}
    default void onSpinnerEvent(int value) {}
    default void onEmptyEvent(int value) {}
    default void onEmptyHide() {}
    default void onSearchOpened() {}
    default void onSearchClosed() {}
    default void onSearchCleared(int value) {}
}
