/*
 * Gson reads a token response into three nullable strings, and convert turns it into the domain
 * InstagramToken.
 */
package com.ixdenex.android.api.domain.pojo.instagram

import com.ixdenex.android.domain.entity.social.accounts.InstagramToken

import java.io.Serializable

import com.google.gson.annotations.SerializedName

data class ACInstagramToken(
        @SerializedName("access_token") val accessToken: String? = null,
        @SerializedName("token_type") val tokenType: String? = null,
        @SerializedName("expires_in") val expiry: String? = null
) : Serializable {

    /**
     * Fields pass positionally without checks, so nulls carry through and expires_in stays a
     * string.
     */
    fun convert(): InstagramToken = InstagramToken(accessToken, tokenType, expiry)
}
