package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap on a feed cell's like count: who liked its video. */
final class LikeCountClickListener implements View.OnClickListener {
    private final LMFeedVideoView feedView;

    LikeCountClickListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onLikeCountClick(feedView, feedView.video);
        }
    }
}
