package com.ixdenex.android.view.widget;

import android.view.View;

/** A tap on a feed cell's owner picture opens the owner's profile. */
final class ProfileClickListener implements View.OnClickListener {
    private final LMFeedVideoView feedView;

    ProfileClickListener(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void onClick(View v) {
        if (feedView.actionListener != null) {
            feedView.actionListener.onProfileClick(feedView, feedView.video);
        }
    }
}
