package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap on a feed cell's owner name opens the owner's profile. */
final class NameClickListener implements View.OnClickListener {
    private final LMFeedVideoView feedView;

    NameClickListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onProfileClick(feedView, feedView.video);
        }
    }
}
