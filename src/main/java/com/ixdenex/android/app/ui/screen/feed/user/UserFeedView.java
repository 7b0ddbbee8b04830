/*
 * Receives UserFeedPresenter's calls on the screen, in pairs of started and done or failed for
 * each load and action. Results are matched to rows by video id.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.dvpc.core.ViewLayer;

import java.util.List;

/**
 * What UserFeedPresenter drives on the user feed screen: the feed's loading, the player's state
 * of each video, and the outcome of what the user does to a video.
 */
public interface UserFeedView extends ViewLayer {

    void onActionFailed(int errorCode);

    void onLoadUserStarted();

    void onLoadUserDone(User user);

    void showUser(User user);

    void onLoadFeedStarted();

    void onLoadMoreStarted();

    /**
     * clear true replaces the list and false appends; hasMore tells whether another page exists.
     */
    void onLoadFeedDone(List<? extends FeedVideo> list, boolean clear, boolean hasMore);

    /**
     * isRefreshing tells whether the failed load was a refresh.
     */
    void onLoadFeedFailed(boolean isRefreshing, int errorType);

    void onVideoPrepared(String videoId);

    void onVideoStarted(FeedVideo feedVideo);

    void onVideoProgress(FeedVideo feedVideo, float time);

    void onVideoBuffering(FeedVideo feedVideo, int bufferPercent);

    void onVideoCompleted(FeedVideo feedVideo);

    void onVideoStopped(String videoId);

    void onVideoReleased(FeedVideo feedVideo);

    void onVideoCapacityChanged(FeedVideo feedVideo, int capacity);

    void onLikeVideoDone(String id);

    void onLikeVideoFailed(String videoId);

    void onUnlikeVideoDone(String id);

    void onUnlikeVideoFailed(String videoId);

    void onFollowUserDone(String videoId, Video video);

    void onFollowUserFailed(String videoId, Video video, int errorCode);

    /**
     * isPrivate is the privacy value being requested.
     */
    void onChangePrivacyStarted(FeedVideo feedVideo, boolean isPrivate);

    void onChangePrivacyDone(String videoId, boolean success);

    /**
     * The presenter passes the privacy value it had requested here.
     */
    void onChangePrivacyFailed(String videoId, boolean error);

    void onDeleteVideoStarted(FeedVideo feedVideo);

    void onDeleteVideoDone(String id);

    void onDeleteVideoFailed(String videoId);

    void onReportVideoStarted(FeedVideo feedVideo);

    void onReportVideoDone(String videoId, String reason);

    void onReportVideoFailed(String videoId, String reason);

    void onShareVideoStarted();

    void onShareVideoDone(String text);
}
