/*
 * Holds one Gson-parsed page of top search items, with only a next-page link and no count.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACSearchTopItem

data class ACSearchTopListResponse(
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: List<ACSearchTopItem>? = null
)
