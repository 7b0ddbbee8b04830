/*
 * Gson model of a genre's three icon URLs, which convert maps to small, medium and large.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACMusicGenreIcon(
    @SerializedName("s")
    var s: String? = null,
    @SerializedName("m")
    var m: String? = null,
    @SerializedName("l")
    var l: String? = null
)
