/*
 * Forwards lifecycle events to a ChannelLiveStreamPlayer. ON_RESUME calls its onResume, ON_DESTROY
 * calls its onDestroy, and other events are ignored.
 */
package com.ixdenex.android.app.ui.screen.channels.main.livestream;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for calling the methods of {@link ChannelLiveStreamPlayer}.
 */
public class ChannelLiveStreamPlayer_LifecycleAdapter implements GeneratedAdapter {
    final ChannelLiveStreamPlayer mReceiver;

    ChannelLiveStreamPlayer_LifecycleAdapter(ChannelLiveStreamPlayer player) {
        this.mReceiver = player;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger every matching event calls through; with one, approveCall can veto a
        // repeat of the same method for the same call type.
        boolean hasLogger = logger != null;
        if (onAny) {
            // The any-event pass returns at once because the player has no handler for every
            // event.
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                mReceiver.onDestroy();
            }
            return;
        }
    }
}
