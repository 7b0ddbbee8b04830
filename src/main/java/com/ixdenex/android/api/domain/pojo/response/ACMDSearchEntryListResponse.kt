/*
 * Gson model for a paged media search result list: integer count, page links and nullable search
 * entry results.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACMDSearchEntry
import com.google.gson.annotations.SerializedName

data class ACMDSearchEntryListResponse(
    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("count")
    var count: Int = 0,

    @SerializedName("results")
    var results: List<ACMDSearchEntry>? = null
)
