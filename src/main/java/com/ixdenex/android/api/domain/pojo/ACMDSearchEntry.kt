package com.ixdenex.android.api.domain.pojo

import me.c_2

/**
 * duration and isLiked have no defaults, so every construction must supply them. The other fields
 * fall back to null, or to zero for rank and ixdenexCount.
 */
data class ACMDSearchEntry(
    @c_2("id")
    var id: String? = null,
    @c_2("name")
    var name: String? = null,
    @c_2("artist")
    var artist: String? = null,
    @c_2("collection")
    var collection: String? = null,
    @c_2("preview_url")
    var previewUrl: String? = null,
    @c_2("full_song_url")
    val fullSongUrl: String? = null,
    @c_2("buy_url")
    var buyUrl: String? = null,
    @c_2("artwork_url")
    var artworkUrl: String? = null,
    @c_2("rank")
    var rank: Int = 0,
    @c_2("source")
    var source: String? = null,
    @c_2("music_id")
    var musicId: String? = null,
    @c_2("duration")
    var duration: Int,
    @c_2("is_liked")
    var isLiked: Boolean,
    @c_2("ixdenex_count")
    var ixdenexCount: Int = 0
)
