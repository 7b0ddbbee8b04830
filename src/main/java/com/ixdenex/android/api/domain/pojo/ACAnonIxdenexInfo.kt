package com.ixdenex.android.api.domain.pojo

import json.JsonKey

/**
 * With no clips, duration and clipCount stay 0; clipCount is not derived from clipIds.
 */
data class ACAnonIxdenexInfo constructor(
    @JsonKey("device_id") val deviceId: String? = null,
    @JsonKey("data") val data: ACIxdenexInfoData? = null,
    @JsonKey("duration") val duration: Long = 0,
    @JsonKey("clip_count") val clipCount: Int = 0,
    @JsonKey("clip_ids") val clipIds: MutableList<String> = mutableListOf()
)
