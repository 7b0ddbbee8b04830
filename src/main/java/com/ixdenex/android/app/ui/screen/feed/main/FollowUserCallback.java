/*
 * Applies a follow request's outcome to the tapped feed video and tells the presenter's view.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.platform.service.social.user.FollowUser;

/** A follow from a feed video: the screen shows its author followed, or puts the follow back on failure. */
class FollowUserCallback implements FollowUser.Callback {
    private final VideoFeedPresenter presenter;
    private final VideoFeedPresenter.Feed feed;
    private final String username;
    private final FeedVideo video;

    FollowUserCallback(VideoFeedPresenter presenter, VideoFeedPresenter.Feed feed, String username, FeedVideo video) {
        this.presenter = presenter;
        this.feed = feed;
        this.username = username;
        this.video = video;
    }

    @Override
    public void onSuccess(String username) {
        // Set before the view is told, so the view reads the followed state.
        video.info.isFollowing = true;
        // Uses the author's id when the video has a user; with info.user null, the service's
        // username is passed instead.
        presenter.getView().onVideoFollowed(feed, video.info.user != null ? video.info.user.id : username, video.info);
    }

    @Override
    public void onError(String username, int errorCode) {
        // Leaves isFollowing unchanged and passes the username given at construction plus the
        // error code.
        presenter.getView().onUserBlocked(feed, this.username, video.info, errorCode);
    }
}
