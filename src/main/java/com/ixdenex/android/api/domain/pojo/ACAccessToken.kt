/*
 * Gson maps the JSON access_token field here; it stays null when absent.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACAccessToken(
    @SerializedName("access_token") val accessToken: String? = null
)
