package com.ixdenex.android.core.data.source.event;

import com.ixdenex.android.mvvm.GlobalEventBus;

/**
 * Where a music screen's presenter sends its events (a picked song ...): they go out on the app's
 * event bus to whoever listens.
 */
public class MusicEventSource<T> {

    public void emit(T event) {
        GlobalEventBus.INSTANCE.post(event);
    }
}
