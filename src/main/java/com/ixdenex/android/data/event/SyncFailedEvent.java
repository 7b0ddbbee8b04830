package com.ixdenex.android.data.event;

import com.ixdenex.android.model.IxdenexUser;

/**
 * Posted on the EventBus when syncing the user failed; user is the last known user, or null.
 */
public class SyncFailedEvent {
    public final IxdenexUser user;

    public SyncFailedEvent(IxdenexUser user) {
        this.user = user;
    }
}
