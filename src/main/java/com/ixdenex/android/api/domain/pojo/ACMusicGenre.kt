/*
 * Gson model of a music genre: its id, display name, cover, the icon set read from "icons", and
 * its tracks, all nullable.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

data class ACMusicGenre(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("display_name")
    var displayName: String? = null,
    @SerializedName("cover")
    var cover: String? = null,
    @SerializedName("icons")
    var icon: ACMusicGenreIcon? = null,
    @SerializedName("tracks")
    var tracks: ArrayList<ACMusic>? = null
)
