/*
 * Gson target for a suggestions payload; a missing "results" array leaves results null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACSuggestedItem
import com.google.gson.annotations.SerializedName

data class ACSuggestedListResponse(
    @SerializedName("results")
    var results: List<ACSuggestedItem>? = null
)
