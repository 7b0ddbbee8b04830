package com.ixdenex.android.data.event;

import com.ixdenex.android.media.Media;

/**
 * Posted on the EventBus when a media item is selected or unselected in a picker.
 */
public class MediaSelectedEvent {
    public final Media media;
    public final boolean selected;

    public MediaSelectedEvent(Media media, boolean selected) {
        this.media = media;
        this.selected = selected;
    }
}
