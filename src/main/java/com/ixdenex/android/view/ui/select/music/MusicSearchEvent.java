package com.ixdenex.android.view.ui.select.music;

import com.ixdenex.android.analytics.AnalyticsEvent;

/** Analytics: the user searched the music catalogue for a keyword. */
public class MusicSearchEvent extends AnalyticsEvent {

    public MusicSearchEvent(String keyword) {
        super("Music Search");
        put("Keyword", keyword);
    }
}
