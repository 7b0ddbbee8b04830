/*
 * Domain error tagged with the id of the video involved; the error code goes to
 * BaseDomainException and the id is kept for handlers.
 */
package com.ixdenex.android.app.domain.social.video.error;

import com.ixdenex.android.domain.error.BaseDomainException;

public class BaseVideoException extends BaseDomainException {
    private final String videoId;

    public BaseVideoException(String videoId, int errorCode) {
        super(errorCode);
        this.videoId = videoId;
    }

    public String getVideoId() {
        return this.videoId;
    }
}
