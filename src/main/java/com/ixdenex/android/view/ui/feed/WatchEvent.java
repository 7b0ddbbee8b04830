package com.ixdenex.android.view.ui.feed;

import com.ixdenex.android.analytics.AnalyticsEvent;

/** How long a feed item was watched before the next one (FeedTrackManager sends it). */
class WatchEvent extends AnalyticsEvent {

    WatchEvent(String sessionId, String itemId, String owner, int position, String watchedTime) {
        super("Watch Video");
        put("Session ID", sessionId);
        put("Video ID", itemId);
        put("Owner Username", owner);
        put("Rank", position);
        put("Watched Time", watchedTime);
    }
}
