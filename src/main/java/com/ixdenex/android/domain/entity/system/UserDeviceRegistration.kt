/*
 * Mutable record tying a device id, type and token to string attributes, with active defaulting to
 * true.
 */
package com.ixdenex.android.domain.entity.system

data class UserDeviceRegistration(
    var deviceId: String? = null,
    var deviceType: String? = null,
    var deviceToken: String? = null,
    var attributes: Map<String, String>? = null,
    var active: Boolean = true
)
