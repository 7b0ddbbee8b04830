package com.ixdenex.android.analytics;

import android.os.Bundle;

/**
 * An event whose properties come from a bundle; an empty name makes it a user-attribute update.
 */
public class EventWithBundle extends AnalyticsEvent {
    public EventWithBundle(String name, Bundle bundle) {
        super(name, bundle);
    }
}
