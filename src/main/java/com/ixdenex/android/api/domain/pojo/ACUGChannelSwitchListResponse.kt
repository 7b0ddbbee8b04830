/*
 * Gson model of one channel-switch page: a next-page URL and an optional results object.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACUGChannelSwitchListResponse(
        @SerializedName("next") val nextPageUrl: String? = null,
        @SerializedName("results") val result: ACUGChannelSwitchResult? = null
)
