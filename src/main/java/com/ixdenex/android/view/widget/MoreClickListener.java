package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap on a feed cell's more button: its video's actions. */
final class MoreClickListener implements View.OnClickListener {
    private final LMFeedVideoView feedView;

    MoreClickListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onMoreClick(feedView, feedView.video);
        }
    }
}
