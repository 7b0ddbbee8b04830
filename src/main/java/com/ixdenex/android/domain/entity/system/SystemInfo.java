/*
 * Filled field by field through four setters. Until they are set, pushEnabled is false and the
 * three strings are null.
 */
package com.ixdenex.android.domain.entity.system;

/** This device as the backend knows it: push token, advertising id, platform. */
public class SystemInfo {

    private String advertisingId;
    private String deviceToken;
    private boolean pushEnabled;
    private String platform;

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
