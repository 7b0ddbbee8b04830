/*
 * Gson-mapped response body holding a list of music genres under the JSON key "results".
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACMusicGenre
import com.google.gson.annotations.SerializedName

data class ACMusicGenreListResponse(
    @SerializedName("results")
    var results: List<ACMusicGenre>? = null
)
