/*
 * Models one page of featured songs parsed from JSON; the "results" key fills songs, and count
 * stays zero when the payload omits it.
 */
package com.ixdenex.android.api.domain.pojo.response

import com.google.gson.annotations.SerializedName
import com.ixdenex.android.api.domain.pojo.ACChallengeSong

data class ACFeaturedSongListResponse(
        @SerializedName("previous")
    var previous: String? = null,
        @SerializedName("next")
    var next: String? = null,
        @SerializedName("count")
    var count: Int = 0,
        @SerializedName("results")
    var songs: List<ACChallengeSong>? = null
)
