/*
 * Holds an optional user auth key and push notification key, both defaulting to null.
 */
package com.ixdenex.android.domain.entity.system

data class Auth(
    var userAuthKey: String? = null,
    var pushNotificationKey: String? = null
)
