package com.ixdenex.android.network;

import com.ixdenex.android.app.model.network.manager.NetworkManager;

/**
 * Whether the device is online, for the older code that asks it statically.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkManager.getInstance().isConnected();
    }
}
