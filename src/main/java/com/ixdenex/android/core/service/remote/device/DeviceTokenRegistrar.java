package com.ixdenex.android.core.service.remote.device;

import com.ixdenex.android.app.model.api.PushApi;
import com.ixdenex.android.network.api.RequestCallback;
import com.jaredrummler.android.device.DeviceName;

/** Registers this device's push token, with its advertising id, for the signed-in user. */
public class DeviceTokenRegistrar {

    private final PushApi api;

    public DeviceTokenRegistrar(PushApi api) {
        this.api = api;
    }

    public void register(String deviceToken, String advertisingId, RequestCallback callback) {
        api.updatePushToken(DeviceName.getDeviceName(), deviceToken, advertisingId, callback);
    }
}
