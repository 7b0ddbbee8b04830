package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap on a feed cell's heart likes or unlikes its video. */
final class LikeClickListener implements View.OnClickListener {
    private final LMFeedVideoView feedView;

    LikeClickListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onLikeClick(feedView, feedView.video);
        }
    }
}
