package com.ixdenex.android.platform.infra.bus.dispatch;

/**
 * The one event bus the older music screen hands its data sources (none of them posts or listens
 * on it yet; the app's events go through mvvm.GlobalEventBus).
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }
}
