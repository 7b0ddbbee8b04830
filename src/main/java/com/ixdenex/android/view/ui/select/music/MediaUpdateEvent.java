package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.media.Media;

/** The song picked in the music picker changed (null: none), posted to its pages. */
public class MediaUpdateEvent {
    public final Media media;

    public MediaUpdateEvent(Media media) {
        this.media = media;
    }
}
