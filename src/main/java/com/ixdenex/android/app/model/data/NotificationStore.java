package com.ixdenex.android.app.model.data;

import com.ixdenex.android.core.AppContext;

/**
 * The notifications page last loaded from the backend, kept for this process so a screen can show
 * it before its own load finishes.
 */
public class NotificationStore<T> {

    private static volatile Object latest;

    private final AppContext appContext;

    public NotificationStore(AppContext appContext) {
        this.appContext = appContext;
    }

    @SuppressWarnings("unchecked")
    public synchronized T get() {
        return (T) latest;
    }

    public synchronized void put(T value) {
        latest = value;
    }
}
