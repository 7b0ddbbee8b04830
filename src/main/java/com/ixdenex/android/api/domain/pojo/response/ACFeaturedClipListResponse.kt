/*
 * Gson model for a page of featured clip groups, with previous and next page links around the
 * "results" groups held in clipGroupsList.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACFeaturedClipListGroup
import com.google.gson.annotations.SerializedName

data class ACFeaturedClipListResponse(
        @SerializedName("previous")
        var previous: String? = null,
        @SerializedName("next")
        var next: String? = null,
        @SerializedName("results")
        var clipGroupsList: List<ACFeaturedClipListGroup>? = null
)
