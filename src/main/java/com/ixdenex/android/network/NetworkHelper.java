package com.ixdenex.android.network;

import android.content.Context;

/**
 * Whether the device is online, for the older screens' use cases (the app's network manager
 * answers).
 */
public class NetworkHelper {

    public NetworkHelper(Context context) {
    }

    public boolean isConnected() {
        return NetworkUtils.isNetworkAvailable();
    }
}
