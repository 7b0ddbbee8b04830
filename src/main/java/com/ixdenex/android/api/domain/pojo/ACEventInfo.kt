package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * All fields are nullable and pass unchanged into EventInfo.
 */
data class ACEventInfo(
    @c_2("ip") val ipAddress: String?,
    @c_2("country") val country: String?,
    @c_2("city") val city: String?
)
