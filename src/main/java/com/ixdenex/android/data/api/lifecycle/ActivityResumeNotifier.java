/*
 * Holds a single shared list of listeners; each call to onActivityResumed calls every listener
 * registered at that moment, in registration order, on the caller's thread.
 */
package com.ixdenex.android.data.api.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners each time one of the older screens comes to the front.
 */
public final class ActivityResumeNotifier {

    public interface Listener {
        void onActivityResumed();
    }

    private static final ActivityResumeNotifier INSTANCE = new ActivityResumeNotifier();

    /**
     * Copy-on-write, so a listener may add or remove listeners during a dispatch without breaking
     * the loop.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityResumeNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onActivityResumed() {
        for (Listener listener : listeners) {
            listener.onActivityResumed();
        }
    }
}
