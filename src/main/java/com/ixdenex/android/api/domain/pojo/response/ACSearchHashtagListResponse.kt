/*
 * Holds one page of hashtag search results with its previous and next page links; Gson leaves
 * absent keys null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName

data class ACSearchHashtagListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var results: List<ACSearchHashtagResult>? = null
)
