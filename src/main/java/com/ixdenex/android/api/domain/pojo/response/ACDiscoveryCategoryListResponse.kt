/*
 * Gson model of one discovery category page: the JSON "results" array fills data, and "next" links
 * the following page.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACDiscoveryCategory
import com.google.gson.annotations.SerializedName

data class ACDiscoveryCategoryListResponse(
        @SerializedName("next")
        var next: String? = null,
        @SerializedName("results")
        var data: List<ACDiscoveryCategory>? = null
)
