/*
 * Domain error for a failed video report, holding the video id and the given reason next to the
 * code passed to BaseDomainException.
 */
package com.ixdenex.android.app.domain.social.video.error;

import com.ixdenex.android.domain.error.BaseDomainException;

/**
 * Extends BaseDomainException directly rather than BaseVideoException, so a handler catching
 * BaseVideoException does not receive it.
 */
public class ReportVideoException extends BaseDomainException {
    private final String reason;
    private final String videoId;

    public ReportVideoException(String videoId, String reason, int errorCode) {
        super(errorCode);
        this.videoId = videoId;
        this.reason = reason;
    }

    public String getReason() {
        return this.reason;
    }

    public String getVideoId() {
        return this.videoId;
    }
}
