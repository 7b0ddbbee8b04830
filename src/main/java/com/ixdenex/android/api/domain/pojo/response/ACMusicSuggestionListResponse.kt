/*
 * Gson-mapped response carrying the music suggestions under the JSON key "ranked".
 */
package com.ixdenex.android.api.domain.pojo.response

import com.ixdenex.android.api.domain.pojo.ACMusicSuggestion
import com.google.gson.annotations.SerializedName

data class ACMusicSuggestionListResponse(
    @SerializedName("ranked")
    var ranked: List<ACMusicSuggestion>? = null
)
