package com.ixdenex.android.view;

/** The launcher's registration of the device token; the outcome is only logged. */
class DeviceTokenCallback extends RegistrationLogCallback {

    DeviceTokenCallback(LMLauncherActivity activity) {
        super("Device token");
    }
}
