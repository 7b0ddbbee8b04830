/*
 * Retries a failed report from a Bundle that holds the report's "videoId" and "reason" strings.
 */
package com.ixdenex.android.app.ui.screen.feed.user;

import android.content.DialogInterface;
import android.os.Bundle;

/** OK on the failed report sends the same report ("videoId", "reason") again. */
class RetryReportListener implements DialogInterface.OnClickListener {
    private final UserFeedFragment fragment;
    private final Bundle report;

    RetryReportListener(UserFeedFragment fragment, Bundle report) {
        this.fragment = fragment;
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && fragment.presenter != null) {
            fragment.showLoading();
            // Bundle.getString gives null for a missing key, and that null is passed on to
            // reportVideo.
            fragment.presenter.reportVideo(report.getString("videoId"), report.getString("reason"));
        }
    }
}
