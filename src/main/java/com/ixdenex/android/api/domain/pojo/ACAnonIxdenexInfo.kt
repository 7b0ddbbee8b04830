/*
 * Wire form of anonymous info. Every parameter has a default, so a missing JSON field keeps its
 * default: null, zero or an empty list.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACAnonIxdenexInfo constructor(
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("data") val data: ACIxdenexInfoData? = null,
    @SerializedName("duration") val duration: Long = 0,
    @SerializedName("clip_count") val clipCount: Int = 0,
    @SerializedName("clip_ids") val clipIds: MutableList<String> = mutableListOf()
)
