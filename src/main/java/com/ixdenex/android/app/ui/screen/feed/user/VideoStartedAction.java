/*
 * Hides the active row's loading indicator once its video has started.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;

/** The active video started: its loading indicator goes. */
class VideoStartedAction implements Runnable {
    private final UserFeedFragment fragment;

    VideoStartedAction(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipped when the list is gone or the active item is not a video row.
        if (fragment.videoFeedList != null && fragment.videoFeedList.getActiveItem() instanceof LMFullscreenVideoView) {
            ((LMFullscreenVideoView) fragment.videoFeedList.getActiveItem()).hideLoading();
        }
    }
}
