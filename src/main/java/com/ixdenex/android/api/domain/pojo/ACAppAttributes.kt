package com.ixdenex.android.api.domain.pojo

import json.JsonKey

/**
 * version is a var with a null default, so it can be set after construction.
 */
data class ACAppAttributes(
    @JsonKey("version") var version: String? = null
)
