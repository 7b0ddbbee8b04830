/*
 * Moves event posting onto the thread of the given handler, so EventBus subscribers are reached
 * from that thread whatever thread called post.
 */
package com.ixdenex.android.app.model.handler;

import android.os.Handler;

import org.greenrobot.eventbus.EventBus;

/** Posts a presenter's events on the bus from the main thread. */
public class EventDispatcher {

    private final EventBus eventBus;
    private final Handler uiHandler;

    public EventDispatcher(EventBus eventBus, Handler uiHandler) {
        this.eventBus = eventBus;
        this.uiHandler = uiHandler;
    }

    /**
     * Returns at once; the bus posts the event later, when the handler runs it, and events go out
     * in the order they were posted.
     */
    public void post(final Object event) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                eventBus.post(event);
            }
        });
    }
}
