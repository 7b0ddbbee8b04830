/*
 * Gson-mapped model of a static channel from the API: every field is mutable and nullable except
 * order, which defaults to 0.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACStaticChannel(
    @SerializedName("slug")
    var slug: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("description")
    var description: String? = null,
    @SerializedName("uri")
    var uri: String? = null,
    @SerializedName("image")
    var image: String? = null,
    @SerializedName("order")
    var order: Int = 0
)
