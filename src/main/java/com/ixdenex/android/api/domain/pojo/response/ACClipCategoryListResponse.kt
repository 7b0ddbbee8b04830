/*
 * Gson-mapped page of clip categories: a total count defaulting to zero, nullable previous and
 * next page links, and a non-null results list.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACClipCategory
import com.google.gson.annotations.SerializedName

data class ACClipCategoryListResponse(
        @field:SerializedName("count") var count: Int = 0,
        @field:SerializedName("next") var next: String? = null,
        @field:SerializedName("previous") var previous: String? = null,
        @field:SerializedName("results") var results: List<ACClipCategory>
)
