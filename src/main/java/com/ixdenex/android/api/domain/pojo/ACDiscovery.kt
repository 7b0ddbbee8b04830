/*
 * Models a discovery payload: an optional name and an optional banner list, plus a channel list
 * declared non-null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACDiscovery (
    @SerializedName("name")
    val name: String?,
    @SerializedName("banners")
    val banners: List<ACChannelBanner>?,
    @SerializedName("channels")
    val channels: List<ACUGChannel>
)
