/*
 * Gson access-token record whose fields are all mutable and default to null, so an empty instance
 * can be filled in later.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFacebookAccessToken(
    @SerializedName("channel") var channel: String? = null,
    @SerializedName("access_token") var accessToken: String? = null,
    @SerializedName("user_id") var userId: String? = null,
    @SerializedName("expires") var expiration: String? = null
)
