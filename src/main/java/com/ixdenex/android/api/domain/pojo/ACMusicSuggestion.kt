/*
 * Gson-mapped holder for one music suggestion, with keyword and score as nullable strings.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACMusicSuggestion(
    @SerializedName("keyword")
    var keyword: String? = null,
    @SerializedName("score")
    var score: String? = null
)
