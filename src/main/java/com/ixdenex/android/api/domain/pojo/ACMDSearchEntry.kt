package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * duration and isLiked have no defaults, so every construction must supply them. The other fields
 * fall back to null, or to zero for rank and ixdenexCount.
 */
data class ACMDSearchEntry(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("artist")
    var artist: String? = null,
    @SerializedName("collection")
    var collection: String? = null,
    @SerializedName("preview_url")
    var previewUrl: String? = null,
    @SerializedName("full_song_url")
    val fullSongUrl: String? = null,
    @SerializedName("buy_url")
    var buyUrl: String? = null,
    @SerializedName("artwork_url")
    var artworkUrl: String? = null,
    @SerializedName("rank")
    var rank: Int = 0,
    @SerializedName("source")
    var source: String? = null,
    @SerializedName("music_id")
    var musicId: String? = null,
    @SerializedName("duration")
    var duration: Int,
    @SerializedName("is_liked")
    var isLiked: Boolean,
    @SerializedName("ixdenex_count")
    var ixdenexCount: Int = 0
)
