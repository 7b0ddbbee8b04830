/*
 * Video error that keeps the whole Video object, not just its id.
 */
package com.ixdenex.android.app.domain.social.video.error;

import com.ixdenex.android.app.model.pojo.Video;

public class VideoException extends BaseVideoException {
    protected final Video video;

    public VideoException(Video video, int errorCode) {
        // A null video is accepted: the id passed up becomes null instead of throwing.
        super(video == null ? null : video.id, errorCode);
        this.video = video;
    }

    public Video getVideo() {
        return this.video;
    }
}
