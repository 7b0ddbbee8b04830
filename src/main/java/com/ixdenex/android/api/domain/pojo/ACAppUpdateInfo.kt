package com.ixdenex.android.api.domain.pojo

import json.JsonKey

/**
 * Both versions are nullable but have no defaults, so both must be passed.
 */
data class ACAppUpdateInfo(
    @JsonKey("latest_version") val latestVersion: String?,
    @JsonKey("force_update_version") val forceUpdateVersion: String?
)
