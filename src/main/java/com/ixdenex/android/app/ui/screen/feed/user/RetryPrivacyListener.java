/*
 * Retries a failed privacy change by flipping the model's privacy flag and sending the video to
 * the presenter again.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;

import com.ixdenex.android.app.model.pojo.FeedVideo;

/** OK on the failed privacy change asks again for the privacy the user chose. */
class RetryPrivacyListener implements DialogInterface.OnClickListener {
    private final UserFeedFragment fragment;
    private final FeedVideo video;

    RetryPrivacyListener(UserFeedFragment fragment, FeedVideo video) {
        this.fragment = fragment;
        this.video = video;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.presenter != null) {
            // changePrivacy sends video.info.privacy as it stands, so this flip is what sets the
            // requested value; the flip and the call must stay in this order.
            video.info.privacy = !video.info.privacy;
            fragment.presenter.changePrivacy(video);
        }
    }
}
