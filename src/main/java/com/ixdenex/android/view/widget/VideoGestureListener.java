package com.ixdenex.android.view.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A feed cell's touches: a tap is a click on its video, a double tap likes a video not yet liked
 * (the heart shows for a moment).
 */
final class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LMFeedVideoView feedView;

    VideoGestureListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onVideoClick(feedView, feedView.video);
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (feedView.video != null && !feedView.video.isLiked() && feedView.actionListener != null) {
            feedView.heartAnimation.setVisibility(android.view.View.VISIBLE);
            feedView.postDelayed(feedView.hideRunnable, 800);
            feedView.actionListener.onLikeClick(feedView, feedView.video);
        }
        return true;
    }
}
