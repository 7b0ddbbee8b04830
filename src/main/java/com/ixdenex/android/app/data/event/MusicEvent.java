package com.ixdenex.android.app.data.event;

import com.ixdenex.android.app.model.pojo.Media;

/**
 * A song picked in the older music picker's lists.
 */
public class MusicEvent {
    public final Media media;

    public MusicEvent(Media media) {
        this.media = media;
    }
}
