package com.ixdenex.android.core.repository.device;

import com.ixdenex.android.network.NetworkHelper;

/** Whether the device is online, as the use cases ask it. */
public class ConnectivityChecker {

    private final NetworkHelper networkHelper;

    public ConnectivityChecker(NetworkHelper networkHelper) {
        this.networkHelper = networkHelper;
    }

    public boolean isConnected() {
        return networkHelper.isConnected();
    }
}
