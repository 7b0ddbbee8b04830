package com.ixdenex.android.analytics;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named event with its properties, built with {@link #put} and delivered with {@link #send}.
 * An event without a name carries user attributes instead.
 */
public class AnalyticsEvent {
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();
    private AnalyticsTracker tracker;

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    /** Every entry of the bundle becomes a property. */
    public AnalyticsEvent(String name, Bundle bundle) {
        this(name);
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                properties.put(key, bundle.get(key));
            }
        }
    }

    AnalyticsEvent(String name, AnalyticsTracker tracker) {
        this(name);
        this.tracker = tracker;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public AnalyticsEvent put(String key, Object value) {
        properties.put(key, value);
        return this;
    }

    /** Sends the event through the Analytics it was created from (the default one otherwise). */
    public void send() {
        (tracker != null ? tracker : Analytics.getInstance()).track(this);
    }
}
