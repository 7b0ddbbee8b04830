package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.media.Media;

/** The picked song started (playing) or stopped playing, posted to the picker's pages. */
public class MusicPlaybackEvent {
    public final Media media;
    public final boolean playing;

    public MusicPlaybackEvent(Media media, boolean playing) {
        this.media = media;
        this.playing = playing;
    }
}
