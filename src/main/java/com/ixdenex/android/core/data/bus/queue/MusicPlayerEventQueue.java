package com.ixdenex.android.core.data.bus.queue;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a player's events to one listener on the main thread, in the order they came.
 */
public class MusicPlayerEventQueue<T> {

    public interface Listener<T> {
        void onEvent(T event);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener<T> listener;

    public void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    public void offer(final T event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Listener<T> current = listener;
                if (current != null) {
                    current.onEvent(event);
                }
            }
        });
    }
}
