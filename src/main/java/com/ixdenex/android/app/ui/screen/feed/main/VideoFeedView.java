/*
 * The contract VideoFeedPresenter uses to drive the two-tab video feed screen. It extends MvpView,
 * so the presenter holds the screen through this interface. Most callbacks take the
 * VideoFeedPresenter.Feed they concern, and a few take only a video id, user or share text.
 * Feed-wide events are also reported here: load results, empty feeds, refresh start and end, and
 * connection or server errors.
 */
package com.ixdenex.android.app.ui.screen.feed.main;

import com.ixdenex.android.api.domain.pojo.user.User;
import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;

import java.util.List;

import app.mvp.MvpView;

/** What VideoFeedPresenter and the feed's listeners tell the two-tab video feed screen. */
public interface VideoFeedView extends MvpView {
    void onRetry();

    void onRefreshFinished();

    void onFeedPageSelected(int position);

    void openUserProfile(User user, boolean isFollowing);

    /**
     * Handlers that take a Feed can route to that feed's list and adapter, as
     * VideoFeedFragmentListeners.list and adapter do: FEATURED goes to the featured list and any
     * other value to the following list.
     */
    void onFeedRefreshStarted(VideoFeedPresenter.Feed feedType);

    void onVideoShown(VideoFeedPresenter.Feed feedType, FeedVideo video);

    void onVideoIndexChanged(VideoFeedPresenter.Feed feedType, FeedVideo video, int index);

    void onVideoPositionChanged(VideoFeedPresenter.Feed feedType, FeedVideo video, int index);

    void onVideoProgress(VideoFeedPresenter.Feed feedType, FeedVideo video, float percent);

    void onVideoStateUpdated(VideoFeedPresenter.Feed feedType, FeedVideo video, boolean playWhenReady);

    void onVideoDeleted(VideoFeedPresenter.Feed feedType, FeedVideo video);

    void onDeleteFailed(VideoFeedPresenter.Feed feedType, String ixdenexId);

    /**
     * The error code is passed in, so the screen decides from it whether the optimistic like stays
     * or is rolled back.
     */
    void onVideoLiked(VideoFeedPresenter.Feed feedType, String ixdenexId, int errorCode);

    void onVideoUnliked(VideoFeedPresenter.Feed feedType, String ixdenexId, int errorCode);

    void onUserUnfollowed(VideoFeedPresenter.Feed feedType, String followId, Video video);

    void onUnfollowFailed(VideoFeedPresenter.Feed feedType, String followId, Video video, int errorCode);

    void onVideoFollowed(VideoFeedPresenter.Feed feedType, String followId, Video video);

    void onUserBlocked(VideoFeedPresenter.Feed feedType, String blockId, Video video, int errorCode);

    void onVideoFocused(VideoFeedPresenter.Feed feedType, String ixdenexId);

    void onVideoPlaybackRequested(VideoFeedPresenter.Feed feedType, String ixdenexId);

    void onVideoLikeRequested(VideoFeedPresenter.Feed feedType, String ixdenexId);

    void onReportVideo(VideoFeedPresenter.Feed feedType, String ixdenexId, String reason);

    void onVideoReportDone(VideoFeedPresenter.Feed feedType, String videoId, String reason);

    void onVideoSaved(VideoFeedPresenter.Feed feedType, String ixdenexId);

    void onConfirmDelete(VideoFeedPresenter.Feed feedType, String ixdenexId);

    void onVideoPrivacyToggled(VideoFeedPresenter.Feed feedType, String ixdenexId, boolean changedToPublic);

    void onPrivacyUpdated(VideoFeedPresenter.Feed feedType, String ixdenexId, boolean isPublic);

    void onVideoBound(VideoFeedPresenter.Feed feedType, FeedVideo video);

    void onVideoRecycled(VideoFeedPresenter.Feed feedType, FeedVideo video);

    void onVideoDownloaded(VideoFeedPresenter.Feed feedType, FeedVideo video);

    void onFeedLoaded(VideoFeedPresenter.Feed feedType, List<FeedVideo> videos, boolean clearExisting, boolean canLoadMore);

    void onFeedEmpty(VideoFeedPresenter.Feed feedType);

    void shareText(String shareUrl);

    void onRequestTimeout();

    void onServerError();

    void onNoConnection();

    void onUserChanged(User user);

    void onOfflineState();
}
