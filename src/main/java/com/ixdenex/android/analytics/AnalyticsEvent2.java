package com.ixdenex.android.analytics;

import android.os.Bundle;

/**
 * A named event of the older account screens, with its properties from a bundle.
 */
public class AnalyticsEvent2 extends AnalyticsEvent {
    public AnalyticsEvent2(String name) {
        super(name);
    }

    public AnalyticsEvent2(String name, Bundle properties) {
        super(name, properties);
    }
}
