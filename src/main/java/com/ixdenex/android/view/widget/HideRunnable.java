package com.ixdenex.android.view.widget;

import android.view.View;

/** Hides a feed cell's passing overlays again: the double-tap heart and the sound icon. */
final class HideRunnable implements Runnable {
    private final LMFeedVideoView feedView;

    HideRunnable(LMFeedVideoView feedView) {
        this.feedView = feedView;
    }

    @Override
    public void run() {
        feedView.heartAnimation.setVisibility(View.GONE);
        feedView.soundIcon.setAlpha(0f);
    }
}
