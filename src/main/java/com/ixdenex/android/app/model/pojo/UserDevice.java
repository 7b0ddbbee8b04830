/*
 * Gson model describing a device by id, name, os, messaging type and registration id, with
 * snake_case keys such as device_id mapped onto camel-case fields.
 */
package com.ixdenex.android.app.model.pojo;

import com.google.gson.annotations.SerializedName;

public class UserDevice {
    @SerializedName(value = "cloud_message_type")
    public String cloudMessageType;
    @SerializedName(value = "device_id")
    public String deviceId;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "os")
    public String os;
    @SerializedName(value = "registration_id")
    public String registrationId;
}
