/*
 * Gson model of one page of atomic clips, holding the previous and next page URLs and the clip
 * results, each nullable.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACAtomicClip
import com.google.gson.annotations.SerializedName

data class ACAtomicClipsListResponse(
    @SerializedName("previous")
    var previous: String? = null,

    @SerializedName("next")
    var next: String? = null,

    @SerializedName("results")
    var results: List<ACAtomicClip>? = null
)
