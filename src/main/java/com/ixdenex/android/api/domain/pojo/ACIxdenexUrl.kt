/*
 * Gson model holding a nullable signed_url and url read from JSON.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACIxdenexUrl(
    @SerializedName("signed_url")
    val signedUrl: String?,
    @SerializedName("url")
    val url: String?
)
