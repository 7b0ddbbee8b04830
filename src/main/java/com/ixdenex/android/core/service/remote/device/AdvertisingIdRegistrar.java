package com.ixdenex.android.core.service.remote.device;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixdenex.android.app.model.api.PushApi;
import com.ixdenex.android.network.api.RequestCallback;
import com.jaredrummler.android.device.DeviceName;

/**
 * Registers the advertising id for the signed-in user, sent with this device's push token; with no
 * push token yet nothing is sent (the token's own registration carries the id then).
 */
public class AdvertisingIdRegistrar {

    private final PushApi api;

    public AdvertisingIdRegistrar(PushApi api) {
        this.api = api;
    }

    public void register(String advertisingId, RequestCallback callback) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            api.updatePushToken(DeviceName.getDeviceName(), token, advertisingId, callback);
        }
    }
}
