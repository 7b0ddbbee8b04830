/*
 * Gson-mapped page of music results with previous and next page links, a count carried as a
 * string, and the items under "results".
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACMusic
import com.google.gson.annotations.SerializedName

data class ACMusicListResponse(
    @SerializedName("previous") var previous: String? = null,
    @SerializedName("next") var next: String? = null,
    @SerializedName("count") var count: String? = null,
    @SerializedName("results") var musicList: List<ACMusic>? = null
)
