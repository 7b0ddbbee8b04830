package com.ixdenex.android.app.ui.screen.feed.user;

/** Plays the active video of the user feed once a page has been shown. */
class StartPlaybackRunnable implements Runnable {
    private final UserFeedFragment fragment;

    StartPlaybackRunnable(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.videoFeedList != null) {
            fragment.videoFeedList.playActiveItem();
        }
    }
}
