package com.ixdenex.android.app.ui.screen.feed.user;

import com.ixdenex.android.app.ui.common.widgets.LMFeedRecyclerView;

/** The video the list settled on plays (while the screen is in the foreground). */
class VideoListListener implements LMFeedRecyclerView.FeedListListener {
    private final UserFeedFragment fragment;

    VideoListListener(UserFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActiveItemChanged(int position) {
        if (fragment.isResumed() && fragment.videoFeedList != null) {
            fragment.videoFeedList.playActiveItem();
        }
    }
}
