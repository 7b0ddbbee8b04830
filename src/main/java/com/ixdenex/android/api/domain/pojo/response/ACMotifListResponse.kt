/*
 * Gson model for a paged motif list; the JSON key "results" fills motifs, and fields missing from
 * the JSON stay null.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACMotif

data class ACMotifListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("results") var motifs: List<ACMotif>? = null
)
