/*
 * Forwards the feed rows' player events to UserFeedFragment. Completion is resolved against the
 * list's active item, load against the video's id, and progress is passed through as it comes.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.model.pojo.FeedVideo;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;

/** The rows' player events, handed to the screen. */
class FeedItemHandler implements LMFullscreenVideoView.VideoStateListener {
    private final UserFeedFragment fragment;

    FeedItemHandler(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoStateChanged(int state) {
        // Only STATE_COMPLETED is acted on. The callback carries no video, so the completed one is
        // taken from the list's active row.
        if (state == LMFullscreenVideoView.STATE_COMPLETED && fragment.videoFeedList != null
                && fragment.videoFeedList.getActiveItem() instanceof LMFullscreenVideoView) {
            FeedVideo video = ((LMFullscreenVideoView) fragment.videoFeedList.getActiveItem()).getVideo();
            if (video != null) {
                fragment.onVideoCompleted(video);
            }
        }
    }

    @Override
    public void onVideoLoaded(FeedVideo video) {
        // A video without info has no id to report, so it is skipped.
        if (video.info != null) {
            fragment.onVideoPrepared(video.info.id);
        }
    }

    @Override
    public void onVideoProgress(FeedVideo video, float progress) {
        fragment.onVideoProgress(video, progress);
    }
}
