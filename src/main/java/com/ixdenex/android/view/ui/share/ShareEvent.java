package com.ixdenex.android.view.ui.share;

import com.ixdenex.android.analytics.AnalyticsEvent;

/** A video shared to an app: tracked as "Share Video" with the app's name as its type (as the share dialog tracks it). */
public class ShareEvent extends AnalyticsEvent {
    public ShareEvent(String appName) {
        super("Share Video");
        put("Type", appName);
    }
}
