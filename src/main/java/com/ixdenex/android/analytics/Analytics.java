package com.ixdenex.android.analytics;

import com.leanplum.Leanplum;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import analytics.TrackingEvent;

/**
 * Entry point of the older screens' analytics calls. Events go to the event dispatcher of
 * {@link analytics.Analytics} with its default trackers; events of the "leanplum" provider go to
 * Leanplum; an event without a name updates the user attributes in Amplitude.
 */
public class Analytics implements AnalyticsTracker {
    public static final String PROVIDER_LEANPLUM = "leanplum";

    private static final Map<String, Analytics> providers = new HashMap<>();
    private static final Analytics DEFAULT = new Analytics(null);

    private final String provider;

    private Analytics(String provider) {
        this.provider = provider;
    }

    public static Analytics getInstance() {
        return DEFAULT;
    }

    /** The Analytics that sends to one provider only; null gives the default one. */
    public static synchronized Analytics getInstance(String provider) {
        if (provider == null) return DEFAULT;
        Analytics analytics = providers.get(provider);
        if (analytics == null) {
            analytics = new Analytics(provider);
            providers.put(provider, analytics);
        }
        return analytics;
    }

    public String getProvider() {
        return provider;
    }

    public AnalyticsEvent event(String name) {
        return new AnalyticsEvent(name, this);
    }

    /** A user-attribute update: its properties are set on the user, no event is sent. */
    public AnalyticsEvent event() {
        return new AnalyticsEvent(null, this);
    }

    /** A screen view, named after the screen. */
    public AnalyticsEvent screen(String name) {
        return new AnalyticsEvent(name, this);
    }

    @Override
    public void track(AnalyticsEvent event) {
        String name = event.getName();
        Map<String, Object> properties = new LinkedHashMap<>(event.getProperties());
        if (name == null || name.isEmpty()) {
            analytics.Analytics.AnalyticsAccessor.getUserPropertiesTrackers()
                    .logAttributes(properties, app.analytics3.AnalyticsTracker.Companion.getAmplitudeTracker());
        } else if (PROVIDER_LEANPLUM.equals(provider)) {
            Leanplum.track(name, properties);
        } else {
            analytics.Analytics.AnalyticsAccessor.getEventTrackers().track(new Named(name, properties));
        }
    }

    /** The event as the dispatcher takes it, sent to the default trackers. */
    private static final class Named extends TrackingEvent {
        private final Map<String, Object> properties;

        Named(String name, Map<String, Object> properties) {
            super(name);
            this.properties = properties;
        }

        @Override
        public Map<String, Object> getProperties() {
            return properties;
        }
    }
}
