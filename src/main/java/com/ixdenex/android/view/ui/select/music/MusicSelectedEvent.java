package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.media.Media;

/** A page of the music picker picked a song (null: it dropped its pick), posted to the picker. */
public class MusicSelectedEvent {
    public final Media media;

    public MusicSelectedEvent(Media media) {
        this.media = media;
    }
}
