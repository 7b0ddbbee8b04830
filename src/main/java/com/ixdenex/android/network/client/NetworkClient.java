package com.ixdenex.android.network.client;

import com.ixdenex.android.Ixdenex;

import app.service2.ServiceLocatorKt;

/** The app's API services (those the current screens use) for the older feeds' remotes. */
public final class NetworkClient {

    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public <T> T api(Class<T> type) {
        return ServiceLocatorKt.fromContext(Ixdenex.getContext(), type);
    }
}
