// Stand-in for Snap Kit's LoginStateController (com.snapchat.kit.sdk is not served): keeps the listeners and tells them of the signed-out provider's events.
package com.snapchat.kit.sdk.core.controller;

import java.util.ArrayList;
import java.util.List;

public class LoginStateController {
    public interface OnLoginStateChangedListener {
        void onLoginSucceeded();

        void onLoginFailed();

        void onLogout();
    }

    private final List<OnLoginStateChangedListener> listeners = new ArrayList<>();

    public synchronized void addOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeOnLoginStateChangedListener(OnLoginStateChangedListener listener) {
        listeners.remove(listener);
    }

    public void notifyLoginFailed() {
        for (OnLoginStateChangedListener listener : snapshot()) {
            listener.onLoginFailed();
        }
    }

    public void notifyLogout() {
        for (OnLoginStateChangedListener listener : snapshot()) {
            listener.onLogout();
        }
    }

    private synchronized List<OnLoginStateChangedListener> snapshot() {
        return new ArrayList<>(listeners);
    }
}
