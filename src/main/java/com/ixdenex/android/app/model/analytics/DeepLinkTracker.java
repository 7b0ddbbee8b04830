package com.ixdenex.android.app.model.analytics;

import android.content.Intent;
import android.net.Uri;

import com.ixdenex.android.analytics.Analytics;

/** Tracks the link an intent opens the app with; an intent without a link is not tracked. */
public class DeepLinkTracker {

    public void track(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            Analytics.getInstance().event("Deep Link Opened").put("URL", data.toString()).send();
        }
    }
}
