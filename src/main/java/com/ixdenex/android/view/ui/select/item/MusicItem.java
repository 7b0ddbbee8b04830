package com.ixdenex.android.view.ui.select.item;

import com.ixdenex.android.media.Media;

/** One song row of the music picker's lists: the song, shown by its name and artist. */
public class MusicItem {

    private final Media media;

    public MusicItem(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public String getTitle() {
        return media.getName();
    }

    public String getSubtitle() {
        return media.getAuthor();
    }
}
