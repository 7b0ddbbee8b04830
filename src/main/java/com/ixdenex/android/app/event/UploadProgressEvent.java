package com.ixdenex.android.app.event;

import com.ixdenex.android.app.model.pojo.UploadProgress;

/** How an upload is going, posted on the event bus. */
public class UploadProgressEvent {

    public final UploadProgress progress;

    public UploadProgressEvent(UploadProgress progress) {
        this.progress = progress;
    }
}
