/*
 * Gson body for a Facebook-linked user. It nests an ACFacebookAccessToken under access_token, and
 * every field is mutable and defaults to null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACFacebookUser(
    @SerializedName("access_token") var accessToken: ACFacebookAccessToken? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("username") var username: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("caption") var caption: String? = null,
    @SerializedName("password") var password: String? = null
)
