/*
 * Immutable pair of a video id and the reason for reporting it, both set once by the constructor
 * and read back through the two getters.
 */
package com.ixdenex.android.core.data.usecase.video.model;

/** A video to report and why. */
public class ReportVideoRequest {
    private final String videoId;
    private final String reason;

    public ReportVideoRequest(String videoId, String reason) {
        this.videoId = videoId;
        this.reason = reason;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getReason() {
        return reason;
    }
}
