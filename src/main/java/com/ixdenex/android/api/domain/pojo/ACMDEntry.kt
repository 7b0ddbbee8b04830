/*
 * Gson model for one media entry: snake_case JSON keys map onto camelCase properties. Any key
 * missing from the JSON leaves strings null, numbers zero and isLiked false, while userOwnerId
 * stays null.
 */
package com.ixdenex.android.api.domain.pojo

import com.google.gson.annotations.SerializedName

/**
 * albumArtUrl and artworkUrl carry an image under two keys, and the converter prefers albumArtUrl.
 * fullSongUrl, artworkUrl and userOwnerId are vals, set only at construction or by Gson.
 */
data class ACMDEntry(
    @field:SerializedName(value = "id") var id: String? = null,
    @field:SerializedName(value = "name") var name: String? = null,
    @field:SerializedName(value = "artist") var artist: String? = null,
    @field:SerializedName(value = "preview_url") var previewUrl: String? = null,
    @field:SerializedName(value = "full_song_url") val fullSongUrl: String? = null,
    @field:SerializedName(value = "album_art_url") var albumArtUrl: String? = null,
    @field:SerializedName(value = "artwork_url") val artworkUrl: String? = null,
    @field:SerializedName(value = "duration") var duration: Int = 0,
    @field:SerializedName(value = "is_liked") var isLiked: Boolean = false,
    @field:SerializedName(value = "ixdenex_count") var ixdenexCount: Int = 0,
    @field:SerializedName(value = "collection") var collection: String? = null,
    @field:SerializedName(value = "buy_url") var buyUrl: String? = null,
    @field:SerializedName(value = "rank") var rank: Int = 0,
    @field:SerializedName(value = "source") var source: String? = null,
    @field:SerializedName(value = "user_owner_id") val userOwnerId: Int? = null
)
