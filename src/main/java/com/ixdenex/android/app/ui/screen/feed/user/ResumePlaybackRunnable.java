package com.ixdenex.android.app.ui.screen.feed.user;

/** Resumes the active video of the user feed (posted when the screen is shown again). */
class ResumePlaybackRunnable implements Runnable {
    private final UserFeedFragment fragment;

    ResumePlaybackRunnable(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.videoFeedList != null) {
            fragment.videoFeedList.resumePlayback();
        }
    }
}
