package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * Category of ixdenex
 * @param name: name of the category
 * @param slug: slug of the category
 */
data class ACIxdenexCategory(
    @SerializedName("slug")
    var slug: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("order")
    var order: Int? = -1,

    @SerializedName("image")
    var image: String? = null
)
