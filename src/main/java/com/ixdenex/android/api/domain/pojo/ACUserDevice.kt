/*
 * Gson-mapped record of one user device, with each property bound to a snake_case JSON key and
 * left null when that key is absent.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUserDevice (
    @SerializedName("device_id")
    var deviceId: String? = null,

    @SerializedName("os")
    var os: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("registration_id")
    var registrationId: String? = null,

    @SerializedName("cloud_message_type")
    var cloudMessageType: String? = null
)
