package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView;
import com.ixdenex.android.app.ui.screen.feed.LMFullscreenVideoView;

/** The video the list settled on plays (while the screen is in the foreground). */
class VideoListListener implements LMFeedRecyclerView.ActiveItemListener {
    private final UserFeedFragment fragment;

    VideoListListener(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActiveItemChanged(LMFullscreenVideoView item) {
        if (fragment.isResumed()) {
            item.play();
        }
    }
}
