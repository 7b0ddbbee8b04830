/*
 * When the "deleted" dialog closes, drops the video and leaves the screen once the feed is empty.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;

import com.ixdenex.android.app.model.pojo.FeedVideo;

/** "Deleted" closed: the video leaves the list; with none left, the screen goes back. */
class VideoDeletedDismissListener implements DialogInterface.OnDismissListener {
    private final UserFeedFragment fragment;
    private final FeedVideo video;

    VideoDeletedDismissListener(UserFeedFragment fragment, FeedVideo video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A fragment no longer added must not react, so the whole step is skipped.
        if (fragment.feedAdapter == null || !fragment.isAdded()) {
            return;
        }
        if (video != null) {
            fragment.feedAdapter.remove(video);
        }
        // For example, deleting the only video leaves a size of 0 and goes back; with 3 videos, 2
        // remain and the screen stays.
        if (fragment.feedAdapter.getDataSize() == 0) {
            fragment.onBackPressed();
        }
    }
}
