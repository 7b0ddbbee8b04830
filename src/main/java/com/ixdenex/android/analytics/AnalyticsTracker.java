package com.ixdenex.android.analytics;

/**
 * Takes finished analytics events and sends them on.
 */
public interface AnalyticsTracker {
    void track(AnalyticsEvent event);
}
