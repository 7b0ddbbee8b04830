/*
 * Applies an unfollow request's outcome to a feed video and reports it to the presenter's view;
 * both paths pass the username given at construction, not the service's.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.platform.service.social.user.UnfollowUser;

/** An unfollow from a feed video, reported to the screen either way. */
class UnfollowUserCallback implements UnfollowUser.Callback {
    private final VideoFeedPresenter presenter;
    private final VideoFeedPresenter.Feed feed;
    private final String username;
    private final FeedVideo video;

    UnfollowUserCallback(VideoFeedPresenter presenter, VideoFeedPresenter.Feed feed, String username, FeedVideo video) {
        this.presenter = presenter;
        this.feed = feed;
        this.username = username;
        this.video = video;
    }

    @Override
    public void onSuccess(String username) {
        // Cleared only on success; a failed unfollow leaves isFollowing as it was.
        video.info.isFollowing = false;
        presenter.getView().onUserUnfollowed(feed, this.username, video.info);
    }

    @Override
    public void onError(String username, int errorCode) {
        // The error code goes to the view unchanged.
        presenter.getView().onUnfollowFailed(feed, this.username, video.info, errorCode);
    }
}
