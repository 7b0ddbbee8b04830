/*
 * Holds one Gson-parsed page of categories with their channels. Unlike the page links, results has
 * no default.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACSeeAllCategoryListResponse(
    @SerializedName("previous") val previous: String? = null,
    @SerializedName("next") val next: String? = null,
    @SerializedName("results") val result: List<SeeAllCategory>
)
