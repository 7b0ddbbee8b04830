/*
 * Gson-mapped body that pairs a device id with its nested app, device and user attributes.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACProfileAttributes(
    @SerializedName("device_id")
    var deviceId: String? = null,
    @SerializedName("attributes")
    var attributesStructure: ACAttributesStructure? = null
)
