/*
 * Shows or hides the active row's loading indicator for one buffering report, depending on how
 * full the buffer is.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.view.View;

import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;

/** The active video buffers: its loading indicator shows until the buffer is full. */
class VideoBufferingAction implements Runnable {
    private final UserFeedFragment fragment;
    private final int bufferPercent;

    VideoBufferingAction(UserFeedFragment fragment, int bufferPercent) {
        this.fragment = fragment;
        this.bufferPercent = bufferPercent;
    }

    @Override
    public void run() {
        // Nothing is done without a list, or when the active item is not a video row.
        if (fragment.videoFeedList == null || !(fragment.videoFeedList.getActiveItem() instanceof LMFullscreenVideoView)) {
            return;
        }
        LMFullscreenVideoView item = (LMFullscreenVideoView) fragment.videoFeedList.getActiveItem();
        // For example, 40 shows the indicator, while 100 hides it. A row without an indicator view
        // has hideLoading() called instead.
        if (bufferPercent < 100 && item.videoProgressLoading != null) {
            item.videoProgressLoading.setVisibility(View.VISIBLE);
        } else {
            item.hideLoading();
        }
    }
}
