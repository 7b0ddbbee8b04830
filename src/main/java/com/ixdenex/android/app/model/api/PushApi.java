package com.ixdenex.android.app.model.api;

import com.ixdenex.android.network.api.RequestCallback;

/**
 * Registers this device's push token with the backend.
 */
public interface PushApi {

    void updatePushToken(String appId, String token, String adid, RequestCallback callback);
}
