/*
 * Gson model for a paged category list response: a total count, next and previous page links, and
 * a nullable list of category items; absent keys keep their defaults.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACIxdenexCategory
import com.google.gson.annotations.SerializedName

data class ACIxdenexCategoryListResponse(
    @SerializedName("count")
    var count: Int = 0,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("results")
    var results: List<ACIxdenexCategory>? = null
)
