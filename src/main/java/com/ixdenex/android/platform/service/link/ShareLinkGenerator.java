package com.ixdenex.android.platform.service.link;

import analytics.Analytics;
import app.deeplink.DeepLinkManager;

/** Makes the share link of an app address (e.g. "feed/view?id=42") through the app's deep-link agent. */
public class ShareLinkGenerator {

    public void generate(String link, DeepLinkManager.LinkCreatedCallback callback) {
        Analytics.AnalyticsAccessor.getAgent().createShareLink(link, callback);
    }
}
