package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * App level, device level and user level attributes
 */
data class ACAttributesStructure(
    @c_2(value = "app")
    var appAttributes: ACAppAttributes? = null,

    @c_2(value = "device")
    var deviceAttributes: ACDeviceAttributes? = null,

    @c_2(value = "user")
    var userAttributes: ACUserAttributes? = null
)
