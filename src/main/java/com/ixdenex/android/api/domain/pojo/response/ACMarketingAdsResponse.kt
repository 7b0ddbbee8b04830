/*
 * Gson model for one marketing ad, with an optional name, image and link.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACMarketingAdsResponse(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("link")
    var link: String? = null
)
