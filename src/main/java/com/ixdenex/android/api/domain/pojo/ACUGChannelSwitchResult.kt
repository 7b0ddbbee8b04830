/*
 * Gson model of the results object: static and regular channel lists, each null when absent.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUGChannelSwitchResult(
        @SerializedName("static_channels") val staticChannels: List<ACStaticChannel>? = null,
        @SerializedName("channels") val channels: List<ACUGChannel>? = null
)
