package com.ixdenex.android.api.domain.pojo

import json.JsonKey

/**
 * The token defaults to null, so ACAccessToken() needs no arguments.
 */
data class ACAccessToken(
    @JsonKey("access_token") val accessToken: String? = null
)
