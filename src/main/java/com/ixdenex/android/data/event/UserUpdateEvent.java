package com.ixdenex.android.data.event;

import com.ixdenex.android.model.IxdenexUser;

/** Posted (sticky) on the EventBus when the signed-in user's profile changed; user may be null. */
public class UserUpdateEvent {
    public final IxdenexUser user;

    public UserUpdateEvent(IxdenexUser user) {
        this.user = user;
    }
}
