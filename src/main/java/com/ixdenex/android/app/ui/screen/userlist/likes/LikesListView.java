/*
 * Each load reports a start, then either a page or an error code, with separate calls for the
 * first page and for later pages. Follow and unfollow likewise report a start, then success or a
 * code, for each user.
 */
package com.ixdenex.android.app.ui.screen.userlist.likes;

import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike;
import com.ixdenex.android.domain.entity.social.user.User;

import java.util.List;

import app.mvp.BaseView;

/**
 * The older likes list (IxdenexLikesListFragment): what IxdenexLikesListPresenter hands it. Error
 * codes: 256 no connection, 257 timeout, 258 server, 521 signed out.
 */
public interface LikesListView extends BaseView {
    void onLikesLoading();

    /**
     * The presenter always passes 1 here; onMoreLikesLoaded always gets 0.
     */
    void onLikesLoaded(int lastRequestPage, List<IxdenexLike> users, boolean loadMore);

    /**
     * Also called with 0 when the list has no video id.
     */
    void onLoadLikesFailed(int message);

    void onLoadingMoreLikes();

    void onMoreLikesLoaded(int lastRequestPage, List<IxdenexLike> users, boolean loadMore);

    void onLoadMoreLikesFailed(int error);

    void onCurrentUserLoaded(User user);

    void onCurrentUserLoadFailed(int error);

    void onFollowStarted(User user);

    void onFollowSucceeded(User user);

    void onFollowFailed(User user, int error);

    void onUnfollowStarted(User user);

    void onUnfollowSucceeded(User user);

    void onUnfollowFailed(User user, int error);
}
