package com.ixdenex.android.view.ui.video;

import com.ixdenex.android.analytics.AnalyticsEvent;

/** How long a feed video was watched before the next one (FeedTrackManager sends it). */
class WatchEvent extends AnalyticsEvent {

    WatchEvent(String sessionId, String videoId, String owner, int position, String watchedTime, String source) {
        super("Watch Video");
        put("Session ID", sessionId);
        put("Video ID", videoId);
        put("Owner Username", owner);
        put("Rank", position);
        put("Watched Time", watchedTime);
        put("Source", source);
    }
}
