/*
 * Gson-mapped device registration payload, in which the attributes map serializes under
 * "profile_attributes" and active starts as true unless set otherwise.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUserDeviceRegistration(
        @SerializedName("device_id")
        var deviceId: String? = null,

        @SerializedName("device_type")
        var deviceType: String? = null,

        @SerializedName("device_token")
        var deviceToken: String? = null,

        @SerializedName("profile_attributes")
        var attributes: Map<String, String?>? = null,

        @SerializedName("active")
        var active: Boolean = true
)
