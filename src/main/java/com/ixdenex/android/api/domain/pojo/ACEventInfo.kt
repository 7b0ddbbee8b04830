/*
 * Gson model for where an event came from: IP address, country and city, each nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACEventInfo(
    @SerializedName("ip") val ipAddress: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("city") val city: String?
)
