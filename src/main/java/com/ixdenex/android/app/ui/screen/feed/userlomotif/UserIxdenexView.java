package com.ixdenex.android.app.ui.screen.feed.userlomotif;

import com.ixdenex.android.api.domain.pojo.video.Video;
import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.model.pojo.User;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;
import com.ixdenex.android.dvpc.core.ViewLayer;

/**
 * What UserIxdenexPresenter drives: the one video of the screen, and the outcomes of what the
 * user does to it. It also hears the video view's player events and taps.
 */
public interface UserIxdenexView extends ViewLayer, LMFullscreenVideoView.VideoStateListener,
        LMFullscreenVideoView.ActionListener {

    void showVideo(FeedVideo video);

    void openProfile(User user, boolean isCurrentUser);

    void shareLink(String link);

    void onLikeVideo();

    /** Also the undoing of a like that failed (with the login prompt when signed out). */
    void onUnlikeVideo();

    void trackLikeTap();

    void onFollowed(String videoId, Video video);

    void onFollowFailed(String videoId, Video video, int errorCode);

    void onFollowStateChanged(boolean isChange);

    /** A null user: the unfollow went through; else it failed and the shown state stays. */
    void onUnfollowed(User user);

    /** The privacy change to newPrivacy failed. */
    void onPrivacyChanged(boolean newPrivacy);

    void onDeleteIxdenex();

    void showDeleteFailedDialog();

    void onReportDone(String message);

    void showReportDialog(String ixdenexId);

    /** An error, by its code. */
    void onItemAction(int itemId);

    void onLoadingChanged(boolean isVisible);

    void onHideLoading();

    void onShowLoading();

    void onDismissLoading();

    void onDismissPopup();

    void onRefresh();

    void onReload();

    void onRetry();

    void onShowDetails();

    void onToggleVideoPlayback();

    void onVideoResumed();

    void onVideoPaused();

    void onVideoEnded();
}
