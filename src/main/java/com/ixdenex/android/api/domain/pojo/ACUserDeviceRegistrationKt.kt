/*
 * Copies a domain UserDeviceRegistration onto the Gson payload field by field; JvmName fixes the
 * facade class name that Java callers see.
 */
@file:JvmName("ACUserDeviceRegistrationKt")

package com.ixdenex.android.api.domain.pojo

import com.ixdenex.android.domain.entity.system.UserDeviceRegistration

fun UserDeviceRegistration.convert(): ACUserDeviceRegistration {
    return ACUserDeviceRegistration(
            deviceId = deviceId,
            deviceToken = deviceToken,
            deviceType = deviceType,
            attributes = attributes,
            active = active
    )
}
