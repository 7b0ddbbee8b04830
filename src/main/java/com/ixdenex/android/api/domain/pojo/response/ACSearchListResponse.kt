/*
 * Holds one Gson-parsed page of search results that are plain strings, with a total count and page
 * links.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACSearchListResponse(
    var count: Int = 0,
    var previous: String? = null,
    var next: String? = null,
    @SerializedName("results") var results: List<String>? = null
)
