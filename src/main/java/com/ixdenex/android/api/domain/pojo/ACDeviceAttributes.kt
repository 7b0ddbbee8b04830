/*
 * Groups device details parsed from snake_case JSON keys: model, region, locale, maker, OS version
 * and "amplitude_id". Every field is nullable and defaults to null, so an absent key leaves its
 * field null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACDeviceAttributes (
        @SerializedName("model")
        var model: String? = null,
        @SerializedName("region")
        var region: String? = null,
        @SerializedName("locale")
        var locale: String? = null,
        @SerializedName("amplitude_id")
        var amplitudeId: String? = null,
        @SerializedName("os_version")
        var osVerison: String? = null,
        @SerializedName("maker")
        var maker: String? = null
)
