package com.ixdenex.android.view.ui.select.music;

import android.os.Bundle;

import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.media.Media;

/**
 * Analytics of the music picker: a song previewed, used or failing to stream (with the song's
 * name, artist and source), or the user going on without music. The tracking info's entries are
 * added as properties.
 */
public class MusicAnalyticsEvent extends AnalyticsEvent {

    public MusicAnalyticsEvent(String name, Media media, Bundle trackingInfo) {
        super(name, trackingInfo);
        if (media != null) {
            put("Song Id", media.getId());
            put("Song Name", media.getName());
            put("Artist", media.getAuthor());
            put("Source", media.getSourceId() == 0 ? "Local" : "Ixdenex");
        }
    }

    /** The user goes on without music. */
    public MusicAnalyticsEvent(Bundle skipInfo) {
        super("Skip Music", skipInfo);
    }
}
