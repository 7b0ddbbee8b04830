/*
 * Retries a failed delete: the positive button shows loading and sends the same video id to the
 * presenter again.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;

/** OK on the failed delete deletes the video again. */
class RetryDeleteListener implements DialogInterface.OnClickListener {
    private final UserFeedFragment fragment;
    private final String videoId;

    RetryDeleteListener(UserFeedFragment fragment, String videoId) {
        this.fragment = fragment;
        this.videoId = videoId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons, and a fragment whose presenter is gone, do nothing.
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.presenter != null) {
            fragment.showLoading();
            fragment.presenter.deleteVideo(videoId);
        }
    }
}
