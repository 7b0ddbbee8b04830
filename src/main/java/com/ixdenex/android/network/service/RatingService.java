package com.ixdenex.android.network.service;

import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.network.api.RequestCallback;

import org.json.JSONObject;

import java.util.Collections;

/**
 * The older feeds' rating of a video by how far it was watched (played, interest, qualified,
 * quality). The backend has no rating endpoint, so a rating goes out as an analytics event.
 */
public final class RatingService {

    private static final RatingService INSTANCE = new RatingService();

    public static RatingService getInstance() {
        return INSTANCE;
    }

    public void rate(String videoId, String rating, RequestCallback<JSONObject> callback) {
        Analytics.getInstance().track(new AnalyticsEvent("Feed Rating").put("Video ID", videoId).put("Rating", rating));
        if (callback != null) {
            callback.onSuccess(null, Collections.<String, String>emptyMap());
        }
    }
}
