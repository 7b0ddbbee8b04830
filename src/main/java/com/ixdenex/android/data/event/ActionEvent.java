package com.ixdenex.android.data.event;

import android.os.Bundle;

/**
 * Posted on the EventBus when a social screen asks for an account action (log in, sign up,
 * connect …); action is the R.id of the action, extras its arguments (may be null).
 */
public class ActionEvent {
    public final int action;
    public final Bundle extras;

    public ActionEvent(int action, Bundle extras) {
        this.action = action;
        this.extras = extras;
    }
}
