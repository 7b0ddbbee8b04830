package com.ixdenex.android.platform.infra.bus.dispatch;

import com.ixdenex.android.mvvm.GlobalEventBus;

/**
 * The app's event bus as the older music data sources reach it.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        GlobalEventBus.post(event);
    }
}
