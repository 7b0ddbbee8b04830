package com.ixdenex.android.app.model.network.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixdenex.android.Ixdenex;

/**
 * Whether the device is online, as the older screens check it before a call to the backend.
 */
public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        Context context = Ixdenex.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
