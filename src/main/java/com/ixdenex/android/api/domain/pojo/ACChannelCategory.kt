/*
 * Gson-mapped channel category record, in which every field is nullable except order.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACChannelCategory(
    @SerializedName("slug")
    var slug: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("order")
    var order: Int = -1,

    @SerializedName("image")
    var image: String? = null,

    @SerializedName("active")
    var active: Boolean? = null
)
