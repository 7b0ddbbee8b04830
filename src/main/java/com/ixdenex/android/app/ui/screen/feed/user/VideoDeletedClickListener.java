/*
 * Drops the deleted video from the adapter when a button of the "deleted" dialog is pressed,
 * whichever button it is.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;

import com.ixdenex.android.app.model.pojo.FeedVideo;

/** OK on "deleted": the video leaves the list. */
class VideoDeletedClickListener implements DialogInterface.OnClickListener {
    private final UserFeedFragment fragment;
    private final FeedVideo video;

    VideoDeletedClickListener(UserFeedFragment fragment, FeedVideo video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // remove does nothing for a video already gone, so a second removal on dismiss does no
        // harm.
        if (video != null && fragment.feedAdapter != null) {
            fragment.feedAdapter.remove(video);
        }
    }
}
