/*
 * Optional IP address, country and city, each null by default.
 */
package com.ixdenex.android.domain.entity.social.user

data class EventInfo(
    val ipAddress: String? = null,
    val country: String? = null,
    val city: String? = null
)
