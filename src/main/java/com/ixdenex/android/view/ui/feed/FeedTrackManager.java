/*
 * Tracks which feed item is current and, when the item changes or reset is called, sends one watch
 * event for the item being left. changeItem adds tickCount * tickInterval to watchedTime and
 * reports the item's position in the shared feed list. It then clears the counters and sets action
 * back to PLAYED for the new item. An item is reported only if indexOf finds it in the list, so
 * the first change away from null sends nothing.
 */
package com.ixdenex.android.view.ui.feed;

import com.app.session.SessionManager;
import com.ixdenex.android.analytics.AnalyticsTracker;
import com.ixdenex.android.app.data.util.DateTimeUtilsKt;
import com.ixdenex.android.model.IxdenexFeedItem;
import com.ixdenex.android.network.api.RequestCallback;
import com.ixdenex.android.network.service.RatingService;

import timber.log.Timber;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
class FeedTrackManager
{
    /**
     * Each stage carries a coverage fraction, rising from 0 to 0.9.
     */
    public enum Action
    {
        PLAYED(0),
        INTEREST(0.1),
        QUALIFIED(0.5),
        QUALITY(0.9);

        private final double coverage;

        Action(double coverage)
        {
            this.coverage = coverage;
        }
    }

    private IxdenexFeedItem currentItem;
    private long watchedTime;
    private int tickInterval;
    private int tickCount;
    private Action action;
    private boolean active;

    private RatingService tracker;
    private AnalyticsTracker analytics;

    private List<IxdenexFeedItem> feedItems;

    // Callback that ignores all responses
    private RequestCallback<JSONObject> emptyListener = new RequestCallback<JSONObject>()
    {
        @Override
        public void onSuccess(JSONObject response, Map<String, String> headers)
        {

        }

        @Override
        public void onFailure(int statusCode, int errorCode, JSONObject response, Throwable throwable)
        {

        }
    };

    FeedTrackManager(AnalyticsTracker analytics, RatingService tracker, List<IxdenexFeedItem> feedItems)
    {
        this.analytics = analytics;
        this.tracker = tracker;
        this.feedItems = feedItems;
    }

    private void sendEvent(int position)
    {
        Timber.d("Analytics: " + currentItem.getId() + " -> " + watchedTime);
        // watchedTime is divided by 1000 with integer division before formatting, so 1999 ms is
        // reported as 1 second.
        WatchEvent watchEvent = new WatchEvent(SessionManager.getInstance().getSessionId(), currentItem.getId(), currentItem.getUsername(), position, DateTimeUtilsKt.formatDurationSeconds(watchedTime / 1000));
        analytics.track(watchEvent);
    }

    private void changeItem(IxdenexFeedItem item)
    {
        // indexOf compares with equals, and the index it finds is what the event reports as the
        // position.
        int index = feedItems.indexOf(currentItem);
        if (index >= 0)
        {
            watchedTime += tickCount * tickInterval;
            sendEvent(index);
        }
        currentItem = item;
        watchedTime = 0;
        tickCount = 0;
        action = Action.PLAYED;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void reset()
    {
        changeItem(null);
    }
}
