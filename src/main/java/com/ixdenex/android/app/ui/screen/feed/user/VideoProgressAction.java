package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;

/** The active video plays on (time: its share played, 0 to 1): its loading indicator goes. */
class VideoProgressAction implements Runnable {
    private final UserFeedFragment fragment;
    private final float time;

    VideoProgressAction(UserFeedFragment fragment, float time) {
        this.fragment = fragment;
        this.time = time;
    }

    @Override
    public void run() {
        if (time > 0 && fragment.videoFeedList != null && fragment.videoFeedList.getActiveItem() instanceof LMFullscreenVideoView) {
            ((LMFullscreenVideoView) fragment.videoFeedList.getActiveItem()).hideLoading();
        }
    }
}
