/*
 * Builds the advertising-id and device-token registrars, each wrapping the push API it is given;
 * the class holds no state, and its private constructor keeps it from being instantiated.
 */
package com.ixdenex.android.data.api.repository.impl.device;

import com.ixdenex.android.app.model.api.PushApi;
import com.ixdenex.android.core.service.remote.device.AdvertisingIdRegistrar;
import com.ixdenex.android.core.service.remote.device.DeviceTokenRegistrar;

/** The device registrations over the backend's push API. */
public final class DeviceRepositoryFactory {

    private DeviceRepositoryFactory() {
    }

    public static AdvertisingIdRegistrar createAdvertisingIdRegistrar(PushApi api) {
        return new AdvertisingIdRegistrar(api);
    }

    public static DeviceTokenRegistrar createDeviceTokenRegistrar(PushApi api) {
        return new DeviceTokenRegistrar(api);
    }
}
