package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

/**
 * One category of the see-all list: its name, slug and image, with its channels.
 */
data class SeeAllCategory(
    @SerializedName("category") val category: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("image") val image: String,
    @SerializedName("channels") val channels: List<AllCategoriesItem>
)
