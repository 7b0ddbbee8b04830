package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * App level, device level and user level attributes
 */
data class ACAttributesStructure(
    @SerializedName(value = "app")
    var appAttributes: ACAppAttributes? = null,

    @SerializedName(value = "device")
    var deviceAttributes: ACDeviceAttributes? = null,

    @SerializedName(value = "user")
    var userAttributes: ACUserAttributes? = null
)
