package com.ixdenex.android.app.data.analytics;

/**
 * The older screens' trackers.
 */
public final class AnalyticsTracker {

    /** Screen views by the screen's declared name. */
    public static final ScreenTracker screenTracker = new ScreenTracker();

    private AnalyticsTracker() {
    }

    public static final class ScreenTracker {
        /** A screen without a name is not tracked. */
        public void trackScreen(String screenName) {
            if (screenName != null && !screenName.isEmpty()) {
                ScreenViewAnalytics.INSTANCE.logScreenView(screenName);
            }
        }
    }
}
