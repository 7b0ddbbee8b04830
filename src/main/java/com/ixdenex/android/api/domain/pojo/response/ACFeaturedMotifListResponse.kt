/*
 * Gson model for a paged featured-motif list; the JSON key "results" fills motifs, and any field
 * missing from the JSON stays null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACFeaturedMotif

data class ACFeaturedMotifListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var motifs: List<ACFeaturedMotif>? = null
)
