package com.ixdenex.android.app.event;

import com.ixdenex.android.app.model.pojo.Media;

/** A media item was picked or unpicked in a selection screen. */
public class MediaSelectEvent {

    public final Media media;

    public MediaSelectEvent(Media media) {
        this.media = media;
    }
}
