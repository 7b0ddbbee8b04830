/*
 * Holds the video id and reason of an accepted report; both final fields are set once by the
 * constructor and only read afterwards.
 */
package com.ixdenex.android.core.data.usecase.video.model;

/** A report the backend took. */
public class ReportVideoResult {
    private final String videoId;
    private final String reason;

    public ReportVideoResult(String videoId, String reason) {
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
